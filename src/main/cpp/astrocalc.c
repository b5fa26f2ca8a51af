/*
 * astrocalc.c - the native day-data calculation that AstroCalc.kt loads
 * (System.loadLibrary("astrocalc"), AstroCalc.getDayInfoData).
 *
 * Input: "days" is really SECONDS since 2001-01-01T00:00:00Z of the instant the
 * local day starts (local midnight in UTC); lat in degrees north, lon in
 * degrees east (west negative). The day is the 24 h from that instant, and every
 * hour below is (event instant - start) / 3600, in [0, 24).
 *
 * Output, 36 doubles:
 *   Four windows of 7 values [riseFlag, riseHour, peakFlag, transitFlag,
 *   transitHour, setFlag, setHour]. Flags are 1.0 or 0.0; an hour whose flag is
 *   0 is 0.0. Rise/set = first upward/downward crossing of the window's horizon
 *   inside the day, transit = first upper meridian transit inside the day,
 *   peak = the body is above that horizon at the transit.
 *     [0..6]   primary:    Sun, horizon -0.833 deg (sunrise, solar noon, sunset)
 *     [7..13]  secondary:  Sun, horizon -6 deg (civil dawn, solar noon, civil dusk)
 *     [14..20] tertiary:   Sun's centre at the geometric horizon, 0 deg
 *     [21..27] quaternary: Moon (geocentric), horizon +0.125 deg
 *   [28]     level: number of Moon events (rise, upper transit, set, lower
 *            transit) inside the day, at most 4
 *   [29..32] angles: hours of those events, ascending; unused slots -1.0
 *   [33]     swapped: 1.0 when angles[0] is a transit (upper or lower), else 0.0
 *   [34]     quality: Moon's illuminated fraction at start + 12 h, percent 0..100
 *   [35]     mode: phase index 0..7 at start + 12 h, round(elongation / 45) mod 8,
 *            elongation = Moon's minus Sun's ecliptic longitude in 0..360
 *            (0 new, 2 first quarter, 4 full, 6 last quarter)
 *
 * Method: low-precision Sun (about 0.01 deg) and the main periodic terms of the
 * lunar theory (a few hundredths of a degree), textbook (Meeus-style) series;
 * altitude and hour angle are sampled every 10 minutes from just before to just
 * after the day and every crossing is refined by bisection to well under 1 s.
 */
#include <jni.h>
#include <math.h>
#include <string.h>

#define PI      3.14159265358979323846
#define RAD     (PI / 180.0)
#define J2000   2451545.0
#define JD2001  2451910.5      /* 2001-01-01T00:00:00Z */
#define DELTA_T 69.0           /* TT - UT in seconds, close enough for 2000-2035 */
#define STEP    (1.0 / 6.0)    /* sampling step, hours */
#define NSAMP   147            /* samples at -STEP .. 24 h + STEP */

enum { RISE, SET, UPPER, LOWER };

static double sind(double x) { return sin(x * RAD); }
static double cosd(double x) { return cos(x * RAD); }
static double rev(double x) { x = fmod(x, 360.0); return x < 0.0 ? x + 360.0 : x; }
static double wrap180(double x) { x = rev(x); return x >= 180.0 ? x - 360.0 : x; }

/* Nutation in longitude and true obliquity (degrees), T in Julian centuries TT. */
static void nutation(double T, double *dpsi, double *eps)
{
    double om = 125.04452 - 1934.136261 * T;
    double ls = 280.4665 + 36000.7698 * T, lm = 218.3165 + 481267.8813 * T;
    *dpsi = (-17.20 * sind(om) - 1.32 * sind(2 * ls) - 0.23 * sind(2 * lm) + 0.21 * sind(2 * om)) / 3600.0;
    *eps = 23.439291 - 0.0130042 * T
         + (9.20 * cosd(om) + 0.57 * cosd(2 * ls) + 0.10 * cosd(2 * lm) - 0.09 * cosd(2 * om)) / 3600.0;
}

/* Sun: apparent ecliptic longitude (deg, without nutation) and distance (km). */
static void sun_ecl(double T, double *lon, double *dist)
{
    double l0 = 280.46646 + 36000.76983 * T, m = 357.52911 + 35999.05029 * T;
    double e = 0.016708634 - 0.000042037 * T;
    double c = (1.914602 - 0.004817 * T) * sind(m) + (0.019993 - 0.000101 * T) * sind(2 * m)
             + 0.000289 * sind(3 * m);
    *lon = rev(l0 + c - 0.00569);                       /* minus aberration */
    *dist = 149597870.7 * 1.000001018 * (1 - e * e) / (1 + e * cosd(m + c));
}

/* Main periodic terms of the Moon: multiples of D, M, M', F and the coefficients
 * of longitude (1e-6 deg), distance (1e-3 km); latitude (1e-6 deg). */
static const signed char LR_ARG[][4] = {
    {0,0,1,0}, {2,0,-1,0}, {2,0,0,0}, {0,0,2,0}, {0,1,0,0}, {0,0,0,2}, {2,0,-2,0},
    {2,-1,-1,0}, {2,0,1,0}, {2,-1,0,0}, {0,1,-1,0}, {1,0,0,0}, {0,1,1,0}, {2,0,0,-2},
    {0,0,1,2}, {0,0,1,-2}, {4,0,-1,0}, {0,0,3,0}, {4,0,-2,0}, {2,1,-1,0}, {2,1,0,0},
    {1,0,-1,0}, {1,1,0,0}, {2,-1,1,0}, {2,0,2,0}, {4,0,0,0}, {2,0,-3,0}, {0,1,-2,0},
    {2,0,-1,2}, {2,-1,-2,0}, {1,0,1,0}, {2,-2,0,0}
};
static const long LR_COEF[][2] = {
    {6288774,-20905355}, {1274027,-3699111}, {658314,-2955968}, {213618,-569925},
    {-185116,48888}, {-114332,-3149}, {58793,246158}, {57066,-152138}, {53322,-170733},
    {45758,-204586}, {-40923,-129620}, {-34720,108743}, {-30383,104755}, {15327,10321},
    {-12528,0}, {10980,79661}, {10675,-34782}, {10034,-23210}, {8548,-21636},
    {-7888,24208}, {-6766,30824}, {-5163,-8379}, {4987,-16675}, {4036,-12831},
    {3994,-10445}, {3861,-11650}, {3665,14403}, {-2689,-7003}, {-2602,0},
    {2390,10056}, {-2348,6322}, {2236,-9884}
};
static const signed char B_ARG[][4] = {
    {0,0,0,1}, {0,0,1,1}, {0,0,1,-1}, {2,0,0,-1}, {2,0,-1,1}, {2,0,-1,-1}, {2,0,0,1},
    {0,0,2,1}, {2,0,1,-1}, {0,0,2,-1}, {2,-1,0,-1}, {2,0,-2,-1}, {2,0,1,1}, {2,1,0,-1}
};
static const long B_COEF[] = {
    5128122, 280602, 277693, 173237, 55413, 46271, 32573, 17198, 9266, 8822, 8216,
    4324, 4200, -3359
};

/* Moon: geocentric ecliptic longitude, latitude (deg, without nutation), distance (km). */
static void moon_ecl(double T, double *lon, double *lat, double *dist)
{
    double lp = 218.3164477 + 481267.88123421 * T, d = 297.8501921 + 445267.1114034 * T;
    double m = 357.5291092 + 35999.0502909 * T, mp = 134.9633964 + 477198.8675055 * T;
    double f = 93.2720950 + 483202.0175233 * T, e = 1.0 - 0.002516 * T;
    double a1 = 119.75 + 131.849 * T, a2 = 53.09 + 479264.290 * T, a3 = 313.45 + 481266.484 * T;
    double sl = 3958 * sind(a1) + 1962 * sind(lp - f) + 318 * sind(a2), sr = 0.0;
    double sb = -2235 * sind(lp) + 382 * sind(a3) + 175 * sind(a1 - f) + 175 * sind(a1 + f)
              + 127 * sind(lp - mp) - 115 * sind(lp + mp);
    size_t i;
    for (i = 0; i < sizeof LR_COEF / sizeof LR_COEF[0]; i++) {
        const signed char *k = LR_ARG[i];
        double arg = k[0] * d + k[1] * m + k[2] * mp + k[3] * f;
        double ef = k[1] == 0 ? 1.0 : (k[1] * k[1] == 1 ? e : e * e);
        sl += ef * LR_COEF[i][0] * sind(arg);
        sr += ef * LR_COEF[i][1] * cosd(arg);
    }
    for (i = 0; i < sizeof B_COEF / sizeof B_COEF[0]; i++) {
        const signed char *k = B_ARG[i];
        double ef = k[1] == 0 ? 1.0 : (k[1] * k[1] == 1 ? e : e * e);
        sb += ef * B_COEF[i] * sind(k[0] * d + k[1] * m + k[2] * mp + k[3] * f);
    }
    *lon = rev(lp + sl / 1e6);
    *lat = sb / 1e6;
    *dist = 385000.56 + sr / 1000.0;
}

/* Altitude and hour angle (-180..180), degrees, of the Sun (moon = 0) or Moon
 * (moon = 1) seen from lat/lon at Julian date jd (UT). */
static void observe(int moon, double jd, double lat, double lon, double *alt, double *ha)
{
    double T = (jd + DELTA_T / 86400.0 - J2000) / 36525.0, tu = (jd - J2000) / 36525.0;
    double dpsi, eps, l, b = 0.0, r, ra, dec, gast, h;
    nutation(T, &dpsi, &eps);
    if (moon) moon_ecl(T, &l, &b, &r); else sun_ecl(T, &l, &r);
    l += dpsi;
    ra = atan2(sind(l) * cosd(eps) - tan(b * RAD) * sind(eps), cosd(l)) / RAD;
    dec = asin(sind(b) * cosd(eps) + cosd(b) * sind(eps) * sind(l)) / RAD;
    gast = 280.46061837 + 360.98564736629 * (jd - J2000) + 0.000387933 * tu * tu
         + dpsi * cosd(eps);
    h = wrap180(gast + lon - ra);
    *ha = h;
    *alt = asin(sind(lat) * sind(dec) + cosd(lat) * cosd(dec) * cosd(h)) / RAD;
}

typedef struct { double jd0, lat, lon; int moon; } Obs;   /* jd0 = start of the day */
typedef struct { double hour; int type; } Event;

/* Function whose sign change marks an event of the given type at hour h. */
static double event_fn(const Obs *o, double h, int type, double h0)
{
    double alt, ha;
    observe(o->moon, o->jd0 + h / 24.0, o->lat, o->lon, &alt, &ha);
    if (type == UPPER) return ha;
    if (type == LOWER) return wrap180(ha - 180.0);
    return alt - h0;
}

/* Bisects [a, b] where event_fn goes from below 0 to >= 0 (up) or the reverse. */
static double refine(const Obs *o, double a, double b, int type, double h0, int up)
{
    int i;
    for (i = 0; i < 16; i++) {     /* 10 min / 2^16 < 0.01 s */
        double mid = 0.5 * (a + b);
        if ((event_fn(o, mid, type, h0) >= 0.0) == up) b = mid; else a = mid;
    }
    return 0.5 * (a + b);
}

/* Adds the event to the list when it lies inside the day; keeps the list sorted. */
static void add_event(Event *ev, int *n, double hour, int type)
{
    int i;
    if (hour < 0.0 || hour >= 24.0 || *n >= 32) return;
    for (i = *n; i > 0 && ev[i - 1].hour > hour; i--) ev[i] = ev[i - 1];
    ev[i].hour = hour;
    ev[i].type = type;
    (*n)++;
}

/* Collects rises, sets, upper and lower transits inside the day from the samples
 * alt[]/ha[] taken at hours -STEP + i * STEP; returns the number of events. */
static int find_events(const Obs *o, const double *alt, const double *ha, double h0, Event *ev)
{
    int i, n = 0;
    for (i = 0; i + 1 < NSAMP; i++) {
        double a = (i - 1) * STEP, b = i * STEP;
        double f0 = alt[i] - h0, f1 = alt[i + 1] - h0;
        double l0 = wrap180(ha[i] - 180.0), l1 = wrap180(ha[i + 1] - 180.0);
        if (f0 < 0.0 && f1 >= 0.0) add_event(ev, &n, refine(o, a, b, RISE, h0, 1), RISE);
        if (f0 >= 0.0 && f1 < 0.0) add_event(ev, &n, refine(o, a, b, SET, h0, 0), SET);
        if (ha[i] < 0.0 && ha[i + 1] >= 0.0 && ha[i + 1] - ha[i] < 90.0)
            add_event(ev, &n, refine(o, a, b, UPPER, h0, 1), UPPER);
        if (l0 < 0.0 && l1 >= 0.0 && l1 - l0 < 90.0)
            add_event(ev, &n, refine(o, a, b, LOWER, h0, 1), LOWER);
    }
    return n;
}

/* Fills one 7-value window from the first rise, upper transit and set. */
static void fill_window(const Obs *o, const Event *ev, int n, double h0, double *w)
{
    int i;
    memset(w, 0, 7 * sizeof(double));
    for (i = 0; i < n; i++) {
        if (ev[i].type == RISE && w[0] == 0.0) { w[0] = 1.0; w[1] = ev[i].hour; }
        if (ev[i].type == SET && w[5] == 0.0) { w[5] = 1.0; w[6] = ev[i].hour; }
        if (ev[i].type == UPPER && w[3] == 0.0) {
            w[3] = 1.0;
            w[4] = ev[i].hour;
            w[2] = event_fn(o, ev[i].hour, RISE, h0) > 0.0 ? 1.0 : 0.0;
        }
    }
}

static void day_info(double seconds, double lat, double lon, double out[36])
{
    static const double sun_h0[3] = { -0.833, -6.0, 0.0 };
    const double moon_h0 = 0.125;
    double alt[2][NSAMP], ha[2][NSAMP];
    Obs o[2];
    Event ev[32];
    int i, k, n;

    for (k = 0; k < 2; k++) {
        o[k].jd0 = JD2001 + seconds / 86400.0;
        o[k].lat = lat;
        o[k].lon = lon;
        o[k].moon = k;
        for (i = 0; i < NSAMP; i++)
            observe(k, o[k].jd0 + (i - 1) * STEP / 24.0, lat, lon, &alt[k][i], &ha[k][i]);
    }
    for (k = 0; k < 3; k++) {
        n = find_events(&o[0], alt[0], ha[0], sun_h0[k], ev);
        fill_window(&o[0], ev, n, sun_h0[k], out + 7 * k);
    }
    n = find_events(&o[1], alt[1], ha[1], moon_h0, ev);
    fill_window(&o[1], ev, n, moon_h0, out + 21);

    if (n > 4) n = 4;
    out[28] = n;
    for (i = 0; i < 4; i++) out[29 + i] = i < n ? ev[i].hour : -1.0;
    out[33] = (n > 0 && (ev[0].type == UPPER || ev[0].type == LOWER)) ? 1.0 : 0.0;

    {   /* phase at the middle of the day */
        double T = (o[0].jd0 + 0.5 + DELTA_T / 86400.0 - J2000) / 36525.0;
        double ls, rs, lm, bm, rm, elong, psi, pa;
        sun_ecl(T, &ls, &rs);
        moon_ecl(T, &lm, &bm, &rm);
        elong = rev(lm - ls);
        psi = acos(cosd(bm) * cosd(elong));               /* geocentric elongation */
        pa = atan2(rs * sin(psi), rm - rs * cos(psi));     /* phase angle */
        out[34] = 50.0 * (1.0 + cos(pa));
        out[35] = (int)floor(elong / 45.0 + 0.5) % 8;
    }
}

static jdoubleArray make_result(JNIEnv *env, jdouble seconds, jdouble lat, jdouble lon)
{
    double out[36];
    jdoubleArray arr;
    day_info(seconds, lat, lon, out);
    arr = (*env)->NewDoubleArray(env, 36);
    if (arr != NULL) (*env)->SetDoubleArrayRegion(env, arr, 0, 36, out);
    return arr;
}

JNIEXPORT jdoubleArray JNICALL
Java_com_evlarix_astro_AstroCalc_getDayInfoData(JNIEnv *env, jclass cls,
                                                jdouble days, jdouble lat, jdouble lon)
{
    (void)cls;
    return make_result(env, days, lat, lon);
}

JNIEXPORT jdoubleArray JNICALL
Java_com_evlarix_astro_AstroCalc_00024Companion_getDayInfoData(JNIEnv *env, jobject self,
                                                               jdouble days, jdouble lat, jdouble lon)
{
    (void)self;
    return make_result(env, days, lat, lon);
}
