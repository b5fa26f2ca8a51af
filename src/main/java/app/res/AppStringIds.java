/*
 * Holds Android string resource identifiers as public static int fields for the rest of the app to
 * read. The first group is set from fixed integer literals; the second is copied from the
 * generated R.string class when this class is initialized. Because the fields are not final,
 * callers read their current value at run time instead of having it inlined as a compile-time
 * constant. The class is abstract and declares no methods, so it is only used through its static
 * fields.
 */
package app.res;

import com.evlarix.fishingcalendarlt.R;

/**
 * A class that provides resource IDs for strings.
 */
public abstract class AppStringIds {

  /**
   * These values are written as literals and are not looked up from R, so they match a resource
   * only when the build assigns that exact identifier.
   */
  public static int string_7f120032=2131886130;

  public static int string_7f120035=2131886133;

  public static int string_7f120039=2131886137;

  public static int string_7f12003f=2131886143;

  public static int string_7f120040=2131886144;

  public static int string_7f120042=2131886146;

  public static int string_7f120044=2131886148;

  public static int string_7f120045=2131886149;

  public static int string_7f120046=2131886150;

  public static int string_7f120047=2131886151;

  public static int string_7f120049=2131886153;

  public static int string_7f12004a=2131886154;

  public static int string_7f12004b=2131886155;

  public static int string_7f12004d=2131886157;

  public static int string_7f12004e=2131886158;

  public static int string_7f120051=2131886161;

  public static int string_7f120053=2131886163;

  public static int string_7f120055=2131886165;

  public static int string_7f120056=2131886166;

  public static int string_7f120057=2131886167;

  public static int string_7f120058=2131886168;

  public static int string_7f120059=2131886169;

  public static int string_7f12005b=2131886171;

  public static int string_7f12005d=2131886173;

  public static int string_7f12005e=2131886174;

  public static int string_7f120064=2131886180;

  public static int string_7f120001=2131886081;

  public static int string_7f120005=2131886085;

  public static int string_7f12000a=2131886090;

  public static int string_7f12000b=2131886091;

  public static int string_7f12000c=2131886092;

  public static int string_7f12000d=2131886093;

  public static int string_7f12000e=2131886094;

  public static int string_7f12000f=2131886095;

  public static int string_7f120010=2131886096;

  public static int string_7f120012=2131886098;

  public static int string_7f120015=2131886101;

  public static int string_7f120016=2131886102;

  public static int string_7f120017=2131886103;

  public static int string_7f120019=2131886105;

  public static int string_7f12001a=2131886106;

  public static int string_7f12001b=2131886107;

  public static int string_7f12001c=2131886108;

  public static int string_7f120021=2131886113;

  public static int string_7f120023=2131886115;

  public static int string_7f120028=2131886120;

  public static int string_7f120029=2131886121;

  public static int string_7f12002a=2131886122;

  public static int string_7f12002c=2131886124;

  public static int string_7f12002d=2131886125;

  public static int string_7f12002f=2131886127;

  public static int string_7f120031=2131886129;

  public static int string_7f120099=2131886233;

  public static int string_7f12009b=2131886235;

  public static int string_7f12009d=2131886237;

  public static int string_7f12009e=2131886238;

  public static int string_7f1200a1=2131886241;

  public static int string_7f1200a4=2131886244;

  public static int string_7f1200a5=2131886245;

  public static int string_7f1200a6=2131886246;

  public static int string_7f1200aa=2131886250;

  public static int string_7f1200ac=2131886252;

  public static int string_7f1200b0=2131886256;

  public static int string_7f1200b1=2131886257;

  public static int string_7f1200b3=2131886259;

  public static int string_7f1200b5=2131886261;

  public static int string_7f1200b6=2131886262;

  public static int string_7f1200b7=2131886263;

  public static int string_7f1200ba=2131886266;

  public static int string_7f1200bb=2131886267;

  public static int string_7f1200bc=2131886268;

  public static int string_7f1200be=2131886270;

  public static int string_7f1200bf=2131886271;

  public static int string_7f1200c1=2131886273;

  public static int string_7f1200c2=2131886274;

  public static int string_7f1200c3=2131886275;

  public static int string_7f1200c5=2131886277;

  public static int string_7f1200cb=2131886283;

  public static int string_7f120065=2131886181;

  public static int string_7f120068=2131886184;

  public static int string_7f120069=2131886185;

  public static int string_7f12006a=2131886186;

  public static int string_7f12006b=2131886187;

  public static int string_7f12006c=2131886188;

  public static int string_7f12006f=2131886191;

  public static int string_7f120072=2131886194;

  public static int string_7f120073=2131886195;

  public static int string_7f120075=2131886197;

  public static int string_7f120076=2131886198;

  public static int string_7f120077=2131886199;

  public static int string_7f120078=2131886200;

  public static int string_7f120079=2131886201;

  public static int string_7f12007a=2131886202;

  public static int string_7f12007f=2131886207;

  public static int string_7f120084=2131886212;

  public static int string_7f120085=2131886213;

  public static int string_7f120086=2131886214;

  public static int string_7f120087=2131886215;

  public static int string_7f12008a=2131886218;

  public static int string_7f12008b=2131886219;

  public static int string_7f12008c=2131886220;

  public static int string_7f12008d=2131886221;

  public static int string_7f120090=2131886224;

  public static int string_7f120094=2131886228;

  public static int string_7f120100=2131886336;

  public static int string_7f120108=2131886344;

  public static int string_7f120109=2131886345;

  public static int string_7f12010c=2131886348;

  public static int string_7f120110=2131886352;

  public static int string_7f120111=2131886353;

  public static int string_7f120116=2131886358;

  public static int string_7f120117=2131886359;

  public static int string_7f120118=2131886360;

  public static int string_7f12011d=2131886365;

  public static int string_7f12011f=2131886367;

  public static int string_7f120121=2131886369;

  public static int string_7f120122=2131886370;

  public static int string_7f120123=2131886371;

  public static int string_7f120126=2131886374;

  public static int string_7f12012b=2131886379;

  public static int string_7f12012d=2131886381;

  public static int string_7f12012e=2131886382;

  public static int string_7f12012f=2131886383;

  public static int string_7f120137=2131886391;

  public static int string_7f120139=2131886393;

  public static int string_7f12013b=2131886395;

  public static int string_7f12013c=2131886396;

  public static int string_7f12013d=2131886397;

  public static int string_7f12013e=2131886398;

  public static int string_7f12013f=2131886399;

  public static int string_7f1200cd=2131886285;

  public static int string_7f1200d1=2131886289;

  public static int string_7f1200d3=2131886291;

  public static int string_7f1200d5=2131886293;

  public static int string_7f1200d8=2131886296;

  public static int string_7f1200d9=2131886297;

  public static int string_7f1200db=2131886299;

  public static int string_7f1200e5=2131886309;

  public static int string_7f1200e6=2131886310;

  public static int string_7f1200e9=2131886313;

  public static int string_7f1200ea=2131886314;

  public static int string_7f1200eb=2131886315;

  public static int string_7f1200ec=2131886316;

  public static int string_7f1200ed=2131886317;

  public static int string_7f1200ef=2131886319;

  public static int string_7f1200f1=2131886321;

  public static int string_7f1200f2=2131886322;

  public static int string_7f1200f3=2131886323;

  public static int string_7f1200f4=2131886324;

  public static int string_7f1200f5=2131886325;

  public static int string_7f1200f7=2131886327;

  public static int string_7f1200f8=2131886328;

  public static int string_7f1200f9=2131886329;

  public static int string_7f1200fd=2131886333;

  public static int string_7f1200fe=2131886334;

  public static int string_7f1200ff=2131886335;

  public static int string_7f120141=2131886401;

  public static int string_7f120144=2131886404;

  public static int string_7f120145=2131886405;

  public static int string_7f120148=2131886408;

  public static int string_7f12014a=2131886410;

  public static int string_7f12014b=2131886411;

  public static int string_7f12014c=2131886412;

  public static int string_7f120156=2131886422;

  public static int string_7f12015a=2131886426;

  public static int string_7f12015c=2131886428;

  public static int string_7f12015d=2131886429;

  public static int string_7f12015e=2131886430;

  public static int string_7f120162=2131886434;

  public static int string_7f12016a=2131886442;

  public static int string_7f12016c=2131886444;

  public static int string_7f120170=2131886448;

  public static int string_7f120171=2131886449;

  public static int string_7f120172=2131886450;

  public static int string_7f120173=2131886451;

  public static int string_7f120174=2131886452;

  public static int string_7f120176=2131886454;

  public static int string_7f120179=2131886457;

  public static int string_7f12017b=2131886459;

  public static int string_7f120180=2131886464;

  public static int string_7f120182=2131886466;

  public static int string_7f120184=2131886468;

  public static int string_7f120185=2131886469;

  public static int string_7f120186=2131886470;

  public static int string_7f120189=2131886473;

  public static int string_7f120190=2131886480;

  public static int string_7f120191=2131886481;

  public static int string_7f120194=2131886484;

  public static int string_7f120195=2131886485;

  public static int string_7f120197=2131886487;

  public static int string_7f120198=2131886488;

  public static int string_7f120199=2131886489;

  public static int string_7f12019a=2131886490;

  public static int string_7f12019b=2131886491;

  public static int string_7f12019c=2131886492;

  public static int string_7f1201a1=2131886497;

  public static int string_7f1201a8=2131886504;

  public static int string_7f1201a9=2131886505;

  public static int string_7f1201ab=2131886507;

  public static int string_7f1201ae=2131886510;

  public static int string_7f1201b1=2131886513;

  public static int string_7f1201b2=2131886514;

  public static int string_7f1201b3=2131886515;

  public static int string_7f1201b4=2131886516;

  public static int string_7f1201b5=2131886517;

  public static int string_7f1201b6=2131886518;

  public static int string_7f1201ba=2131886522;

  public static int string_7f1201bb=2131886523;

  public static int string_7f1201bd=2131886525;

  public static int string_7f1201be=2131886526;

  public static int string_7f1201bf=2131886527;

  public static int string_7f1201c0=2131886528;

  public static int string_7f1201c4=2131886532;

  public static int string_7f1201c9=2131886537;

  public static int string_7f1201ca=2131886538;

  public static int string_7f1201cf=2131886543;

  public static int string_7f1201d0=2131886544;

  public static int string_7f1201d1=2131886545;

  public static int string_7f1201d2=2131886546;

  public static int string_7f1201d3=2131886547;

  public static int string_7f1201d4=2131886548;

  public static int string_7f1201d5=2131886549;

  public static int string_7f1201d7=2131886551;

  public static int string_7f1201d8=2131886552;

  public static int string_7f1201d9=2131886553;

  public static int string_7f1201db=2131886555;

  public static int string_7f1201dc=2131886556;

  public static int string_7f1201dd=2131886557;

  public static int string_7f1201de=2131886558;

  public static int string_7f1201df=2131886559;

  public static int string_7f1201e0=2131886560;

  public static int string_7f1201e1=2131886561;

  public static int string_7f1201e2=2131886562;

  public static int string_7f1201e3=2131886563;

  public static int string_7f1201e4=2131886564;

  public static int string_7f1201e5=2131886565;

  public static int string_7f1201e6=2131886566;

  public static int string_7f120206=2131886598;

  public static int string_7f120207=2131886599;

  public static int string_7f120208=2131886600;

  public static int string_7f120209=2131886601;

  public static int string_7f12020a=2131886602;

  public static int string_7f12020b=2131886603;

  public static int string_7f12020c=2131886604;

  public static int string_7f12020d=2131886605;

  public static int string_7f12020e=2131886606;

  public static int string_7f12020f=2131886607;

  public static int string_7f120210=2131886608;

  public static int string_7f120211=2131886609;

  public static int string_7f120212=2131886610;

  public static int string_7f120213=2131886611;

  public static int string_7f120255=2131886677;

  public static int string_7f120256=2131886678;

  public static int string_7f120257=2131886679;

  public static int string_7f12025e=2131886686;

  public static int string_7f12025f=2131886687;

  public static int string_7f120260=2131886688;

  public static int string_7f120266=2131886694;

  public static int string_7f12027f=2131886719;

  public static int string_7f120280=2131886720;

  public static int string_7f120281=2131886721;

  public static int string_7f120282=2131886722;

  public static int string_7f120283=2131886723;

  public static int string_7f120284=2131886724;

  public static int string_7f120288=2131886728;

  public static int string_7f120289=2131886729;

  public static int string_7f12028a=2131886730;

  public static int string_7f12028e=2131886734;

  public static int string_7f12028f=2131886735;

  public static int string_7f120290=2131886736;

  public static int string_7f120291=2131886737;

  public static int string_7f120292=2131886738;

  public static int string_7f120293=2131886739;

  public static int string_7f120294=2131886740;

  public static int string_7f120295=2131886741;

  public static int string_7f120296=2131886742;

  public static int string_7f120299=2131886745;

  public static int string_7f1202e3=2131886819;

  public static int string_7f1202e4=2131886820;

  public static int string_7f1202fd=2131886845;

  public static int string_7f12033e=2131886910;

  public static int string_7f120340=2131886912;

  public static int string_7f120344=2131886916;

  public static int string_7f120347=2131886919;

  public static int string_7f120348=2131886920;

  public static int string_7f12034b=2131886923;

  public static int string_7f12034d=2131886925;

  public static int string_7f12034e=2131886926;

  public static int string_7f120362=2131886946;

  public static int string_7f120368=2131886952;

  public static int string_7f12036f=2131886959;

  public static int string_7f120370=2131886960;

  public static int string_7f120376=2131886966;

  public static int string_7f120378=2131886968;

  public static int string_7f120379=2131886969;

    /**
     * From here each field takes its value from the same-named R.string entry during static
     * initialization, so it follows whatever identifier the build generates for that resource.
     */
    public static int LEGACY_IMPORT_FAILED = R.string.LEGACY_IMPORT_FAILED;
    public static int LEGACY_IMPORT_PROGRESS = R.string.LEGACY_IMPORT_PROGRESS;
    public static int LEGACY_IMPORT_SUCCESS = R.string.LEGACY_IMPORT_SUCCESS;
    public static int Settings = R.string.Settings;
    public static int aboutTitle = R.string.aboutTitle;
    public static int acceptButton = R.string.acceptButton;
    public static int acceptRequest = R.string.acceptRequest;
    public static int accountDeletionError = R.string.accountDeletionError;
    public static int actionNotRegistered = R.string.actionNotRegistered;
    public static int actionRegistered = R.string.actionRegistered;
    public static int addFriend = R.string.addFriend;
    public static int addFriendButton = R.string.addFriendButton;
    public static int airHumidity = R.string.airHumidity;
    public static int all = R.string.all;
    public static int appName = R.string.appName;
    public static int areaTitle = R.string.areaTitle;
    public static int audienceEveryone = R.string.audienceEveryone;
    public static int audienceFriends = R.string.audienceFriends;
    public static int audienceOnlyMe = R.string.audienceOnlyMe;
    public static int backupPurchasePromptButton = R.string.backupPurchasePromptButton;
    public static int backupPurchasePromptText = R.string.backupPurchasePromptText;
    public static int backupPurchasePromptTitle = R.string.backupPurchasePromptTitle;
    public static int bait = R.string.bait;
    public static int bestMessage = R.string.bestMessage;
    public static int blockConfirmFormat = R.string.blockConfirmFormat;
    public static int blockFooterFormat = R.string.blockFooterFormat;
    public static int blockRuleOne = R.string.blockRuleOne;
    public static int blockRuleThree = R.string.blockRuleThree;
    public static int blockRuleTwo = R.string.blockRuleTwo;
    public static int blockTitle = R.string.blockTitle;
    public static int blockedUsersHeader = R.string.blockedUsersHeader;
    public static int button_done = R.string.button_done;
    public static int cameraLabel = R.string.cameraLabel;
    public static int cancel = R.string.cancel;
    public static int cancelFriendRequest = R.string.cancelFriendRequest;
    public static int cancelInvitationButton = R.string.cancelInvitationButton;
    public static int cancel_btn = R.string.cancel_btn;
    public static int catchFirstOption = R.string.catchFirstOption;
    public static int catchSecondOption = R.string.catchSecondOption;
    public static int channelDescription = R.string.channelDescription;
    public static int channelName = R.string.channelName;
    public static int choose = R.string.choose;
    public static int clear_location = R.string.clear_location;
    public static int clusterCountFormat = R.string.clusterCountFormat;
    public static int commentNotificationFormat = R.string.commentNotificationFormat;
    public static int commentsFormat = R.string.commentsFormat;
    public static int communityChatFeatureText = R.string.communityChatFeatureText;
    public static int confirm = R.string.confirm;
    public static int confirmText = R.string.confirmText;
    public static int continueButton = R.string.continueButton;
    public static int createAccountPromptButton = R.string.createAccountPromptButton;
    public static int createAccountPromptText = R.string.createAccountPromptText;
    public static int createAccountPromptTitle = R.string.createAccountPromptTitle;
    public static int createPost = R.string.createPost;
    public static int currentLang = R.string.currentLang;
    public static int currentLocation = R.string.currentLocation;
    public static int current_location_capitalized = R.string.current_location_capitalized;
    public static int daysAgo = R.string.daysAgo;
    public static int defaultProfileName = R.string.defaultProfileName;
    public static int defaultTitle = R.string.defaultTitle;
    public static int delete = R.string.delete;
    public static int deleteAccountMessage = R.string.deleteAccountMessage;
    public static int deleteAccountTitle = R.string.deleteAccountTitle;
    public static int deleteCatchQuestion = R.string.deleteCatchQuestion;
    public static int delete_btn = R.string.delete_btn;
    public static int delete_location_dialog_message = R.string.delete_location_dialog_message;
    public static int delete_location_dialog_title = R.string.delete_location_dialog_title;
    public static int deletedUser = R.string.deletedUser;
    public static int depthLabel = R.string.depthLabel;
    public static int descriptionSourceOther = R.string.descriptionSourceOther;
    public static int descriptionSourceWikipedia = R.string.descriptionSourceWikipedia;
    public static int dialog_export_progress_title = R.string.dialog_export_progress_title;
    public static int dialog_import_failure_message_failed = R.string.dialog_import_failure_message_failed;
    public static int dialog_import_message_success = R.string.dialog_import_message_success;
    public static int dialog_progress_message = R.string.dialog_progress_message;
    public static int discard = R.string.discard;
    public static int edibilityLabel = R.string.edibilityLabel;
    public static int edit_location_on_map = R.string.edit_location_on_map;
    public static int edit_photos_btn = R.string.edit_photos_btn;
    public static int efficiency = R.string.efficiency;
    public static int efficiencyFeatureText = R.string.efficiencyFeatureText;
    public static int emailHintPrefix = R.string.emailHintPrefix;
    public static int emailHintSuffix = R.string.emailHintSuffix;
    public static int error = R.string.error;
    public static int errorDialogButton = R.string.errorDialogButton;
    public static int errorGeneric = R.string.errorGeneric;
    public static int errorMessage = R.string.errorMessage;
    public static int errorSignIn = R.string.errorSignIn;
    public static int feature_cloud_backup_description = R.string.feature_cloud_backup_description;
    public static int feature_cloud_backup_title = R.string.feature_cloud_backup_title;
    public static int feature_cloud_community_description = R.string.feature_cloud_community_description;
    public static int feature_cloud_community_title = R.string.feature_cloud_community_title;
    public static int feature_collage_description = R.string.feature_collage_description;
    public static int feature_collage_title = R.string.feature_collage_title;
    public static int feature_slide_description = R.string.feature_slide_description;
    public static int feature_slide_title = R.string.feature_slide_title;
    public static int feature_weather_tides_description = R.string.feature_weather_tides_description;
    public static int feature_weather_tides_title = R.string.feature_weather_tides_title;
    public static int feed_comments_count = R.string.feed_comments_count;
    public static int feed_delete_confirm_title = R.string.feed_delete_confirm_title;
    public static int feed_delete_post_message = R.string.feed_delete_post_message;
    public static int feed_delete_post_title = R.string.feed_delete_post_title;
    public static int feed_likes_count = R.string.feed_likes_count;
    public static int feed_one_comment = R.string.feed_one_comment;
    public static int feed_one_like = R.string.feed_one_like;
    public static int feedbackSubject = R.string.feedbackSubject;
    public static int feedbackTitle = R.string.feedbackTitle;
    public static int fetchErrorButton = R.string.fetchErrorButton;
    public static int firstRangeLabel = R.string.firstRangeLabel;
    public static int freshwater = R.string.freshwater;
    public static int freshwaterTag = R.string.freshwaterTag;
    public static int friendChatInfo = R.string.friendChatInfo;
    public static int friendNotificationFormat = R.string.friendNotificationFormat;
    public static int friendRequestAction = R.string.friendRequestAction;
    public static int friendRequestNotificationFormat = R.string.friendRequestNotificationFormat;
    public static int friendRequestsHeader = R.string.friendRequestsHeader;
    public static int friendStatus = R.string.friendStatus;
    public static int friendsCount = R.string.friendsCount;
    public static int friendsHeader = R.string.friendsHeader;
    public static int galleryLabel = R.string.galleryLabel;
    public static int gear = R.string.gear;
    public static int get_current_location = R.string.get_current_location;
    public static int hazardsLabel = R.string.hazardsLabel;
    public static int helpPageSuffix = R.string.helpPageSuffix;
    public static int helpTitle = R.string.helpTitle;
    public static int highPeakTimes = R.string.highPeakTimes;
    public static int hintNotRegistered = R.string.hintNotRegistered;
    public static int hintRegistered = R.string.hintRegistered;
    public static int hoursAgo = R.string.hoursAgo;
    public static int import_failed = R.string.import_failed;
    public static int import_success = R.string.import_success;
    public static int import_warning = R.string.import_warning;
    public static int importing = R.string.importing;
    public static int invalidEmail = R.string.invalidEmail;
    public static int justNow = R.string.justNow;
    public static int knot_arbor = R.string.knot_arbor;
    public static int knot_blood = R.string.knot_blood;
    public static int knot_davy = R.string.knot_davy;
    public static int knot_double_grinner = R.string.knot_double_grinner;
    public static int knot_double_surgeons = R.string.knot_double_surgeons;
    public static int knot_eugene_bend = R.string.knot_eugene_bend;
    public static int knot_grinner = R.string.knot_grinner;
    public static int knot_improved_albright = R.string.knot_improved_albright;
    public static int knot_improved_clinch = R.string.knot_improved_clinch;
    public static int knot_knotless = R.string.knot_knotless;
    public static int knot_nail = R.string.knot_nail;
    public static int knot_no_slip = R.string.knot_no_slip;
    public static int knot_palomar = R.string.knot_palomar;
    public static int knot_snelling_a_hook = R.string.knot_snelling_a_hook;
    public static int knot_surgeons = R.string.knot_surgeons;
    public static int knot_tucked_sheet_bend = R.string.knot_tucked_sheet_bend;
    public static int knot_turtle = R.string.knot_turtle;
    public static int knot_wire_line_mono = R.string.knot_wire_line_mono;
    public static int knotsHeader = R.string.knotsHeader;
    public static int latinNameCopied = R.string.latinNameCopied;
    public static int lengthLabel = R.string.lengthLabel;
    public static int likeNotificationFormat = R.string.likeNotificationFormat;
    public static int likesFormat = R.string.likesFormat;
    public static int loadingText = R.string.loadingText;
    public static int location = R.string.location;
    public static int locationNotSelected = R.string.locationNotSelected;
    public static int locationSelected = R.string.locationSelected;
    public static int locations = R.string.locations;
    public static int loginFailedMessage = R.string.loginFailedMessage;
    public static int loginFailedTitle = R.string.loginFailedTitle;
    public static int lowPeakTimes = R.string.lowPeakTimes;
    public static int maxAgeLabel = R.string.maxAgeLabel;
    public static int maxWeightLabel = R.string.maxWeightLabel;
    public static int meStatus = R.string.meStatus;
    public static int method = R.string.method;
    public static int minutesAgo = R.string.minutesAgo;
    public static int monthlyPlanLabel = R.string.monthlyPlanLabel;
    public static int monthlyPlanTitle = R.string.monthlyPlanTitle;
    public static int monthlyPriceFormat = R.string.monthlyPriceFormat;
    public static int monthsAgo = R.string.monthsAgo;
    public static int mutualFriendsCount = R.string.mutualFriendsCount;
    public static int myPosts = R.string.myPosts;
    public static int name = R.string.name;
    public static int namePlaceholder = R.string.namePlaceholder;
    public static int no = R.string.no;
    public static int noMyPosts = R.string.noMyPosts;
    public static int noPhotosConfirm = R.string.noPhotosConfirm;
    public static int noPhotosMessage = R.string.noPhotosMessage;
    public static int noPosts = R.string.noPosts;
    public static int no_31_days = R.string.no_31_days;
    public static int no_just_1_each = R.string.no_just_1_each;
    public static int notFriendAction = R.string.notFriendAction;
    public static int notFriendChatInfo = R.string.notFriendChatInfo;
    public static int notificationTitle = R.string.notificationTitle;
    public static int notificationsDeniedMessage = R.string.notificationsDeniedMessage;
    public static int notificationsPromptText = R.string.notificationsPromptText;
    public static int notificationsRationaleMessage = R.string.notificationsRationaleMessage;
    public static int ok = R.string.ok;
    public static int olderHeader = R.string.olderHeader;
    public static int onboarding_page_1_message = R.string.onboarding_page_1_message;
    public static int onboarding_page_1_title = R.string.onboarding_page_1_title;
    public static int onboarding_page_2_message = R.string.onboarding_page_2_message;
    public static int onboarding_page_2_title = R.string.onboarding_page_2_title;
    public static int onboarding_page_3_message = R.string.onboarding_page_3_message;
    public static int onboarding_page_3_title = R.string.onboarding_page_3_title;
    public static int onboarding_page_5_title = R.string.onboarding_page_5_title;
    public static int oneComment = R.string.oneComment;
    public static int oneFriend = R.string.oneFriend;
    public static int oneLike = R.string.oneLike;
    public static int openSettings = R.string.openSettings;
    public static int pageCounter = R.string.pageCounter;
    public static int peakTimes = R.string.peakTimes;
    public static int pickImage = R.string.pickImage;
    public static int pickVideo = R.string.pickVideo;
    public static int posts = R.string.posts;
    public static int pressureUnitImperial = R.string.pressureUnitImperial;
    public static int pressureUnitMetric = R.string.pressureUnitMetric;
    public static int primaryRiseLabel = R.string.primaryRiseLabel;
    public static int primarySetLabel = R.string.primarySetLabel;
    public static int primaryTransitLabel = R.string.primaryTransitLabel;
    public static int privacyPolicyTitle = R.string.privacyPolicyTitle;
    public static int profile_seekbar_cancel = R.string.profile_seekbar_cancel;
    public static int purchaseTidesWeather = R.string.purchaseTidesWeather;
    public static int quaternaryRiseLabel = R.string.quaternaryRiseLabel;
    public static int quaternarySetLabel = R.string.quaternarySetLabel;
    public static int readLess = R.string.readLess;
    public static int readMore = R.string.readMore;
    public static int recentHeader = R.string.recentHeader;
    public static int remove = R.string.remove;
    public static int removeFriend = R.string.removeFriend;
    public static int reportConfirmMessage = R.string.reportConfirmMessage;
    public static int reportMessage = R.string.reportMessage;
    public static int reportTitle = R.string.reportTitle;
    public static int requestSent = R.string.requestSent;
    public static int requestSuccess = R.string.requestSuccess;
    public static int reviewsFeatureText = R.string.reviewsFeatureText;
    public static int rowFourTitle = R.string.rowFourTitle;
    public static int saltwater = R.string.saltwater;
    public static int saltwaterTag = R.string.saltwaterTag;
    public static int save = R.string.save;
    public static int saveChangesQuestion = R.string.saveChangesQuestion;
    public static int saveOption = R.string.saveOption;
    public static int saved_locations_capitalized = R.string.saved_locations_capitalized;
    public static int savingPostMessage = R.string.savingPostMessage;
    public static int savingsFormat = R.string.savingsFormat;
    public static int secondRangeLabel = R.string.secondRangeLabel;
    public static int secondaryButton = R.string.secondaryButton;
    public static int selectedCatchesFirstOption = R.string.selectedCatchesFirstOption;
    public static int selectedCatchesSecondOption = R.string.selectedCatchesSecondOption;
    public static int selectionDialogCancel = R.string.selectionDialogCancel;
    public static int selectionDialogConfirm = R.string.selectionDialogConfirm;
    public static int selectionDialogMessage = R.string.selectionDialogMessage;
    public static int selectionDialogTitleMultiple = R.string.selectionDialogTitleMultiple;
    public static int selectionDialogTitleSingle = R.string.selectionDialogTitleSingle;
    public static int selectionTitle = R.string.selectionTitle;
    public static int sentInvitationAction = R.string.sentInvitationAction;
    public static int sentInvitationStatus = R.string.sentInvitationStatus;
    public static int sentInvitationsHeader = R.string.sentInvitationsHeader;
    public static int shareDayTitle = R.string.shareDayTitle;
    public static int shareFullDetails = R.string.shareFullDetails;
    public static int shareImageOption = R.string.shareImageOption;
    public static int shareImageVariantOption = R.string.shareImageVariantOption;
    public static int shareOption = R.string.shareOption;
    public static int shareOriginalPhoto = R.string.shareOriginalPhoto;
    public static int shareTextOption = R.string.shareTextOption;
    public static int share_btn = R.string.share_btn;
    public static int showAsList = R.string.showAsList;
    public static int showOnMap = R.string.showOnMap;
    public static int signInPromptButton = R.string.signInPromptButton;
    public static int signInPromptText = R.string.signInPromptText;
    public static int signInPromptTitle = R.string.signInPromptTitle;
    public static int singleDayStreakMessage = R.string.singleDayStreakMessage;
    public static int sortByDate = R.string.sortByDate;
    public static int sortByLength = R.string.sortByLength;
    public static int sortByWeight = R.string.sortByWeight;
    public static int sortedByLengthHeader = R.string.sortedByLengthHeader;
    public static int sortedByWeightHeader = R.string.sortedByWeightHeader;
    public static int startTrialButton = R.string.startTrialButton;
    public static int streakMessageFormat = R.string.streakMessageFormat;
    public static int suggestionsHeader = R.string.suggestionsHeader;
    public static int tag = R.string.tag;
    public static int takePhoto = R.string.takePhoto;
    public static int taxonomyClassLabel = R.string.taxonomyClassLabel;
    public static int taxonomyFamilyLabel = R.string.taxonomyFamilyLabel;
    public static int taxonomyGenusLabel = R.string.taxonomyGenusLabel;
    public static int taxonomyOrderLabel = R.string.taxonomyOrderLabel;
    public static int temperatureUnitImperial = R.string.temperatureUnitImperial;
    public static int temperatureUnitMetric = R.string.temperatureUnitMetric;
    public static int termsOfServiceTitle = R.string.termsOfServiceTitle;
    public static int tidesFeatureText = R.string.tidesFeatureText;
    public static int trialDescription = R.string.trialDescription;
    public static int trialThenPriceFormat = R.string.trialThenPriceFormat;
    public static int twoDayStreakMessageFormat = R.string.twoDayStreakMessageFormat;
    public static int unblockButton = R.string.unblockButton;
    public static int unknownLength = R.string.unknownLength;
    public static int unknownWeight = R.string.unknownWeight;
    public static int unrecognized_location = R.string.unrecognized_location;
    public static int updatePost = R.string.updatePost;
    public static int upgradePromptButton = R.string.upgradePromptButton;
    public static int upgradePromptText = R.string.upgradePromptText;
    public static int upgradePromptTitle = R.string.upgradePromptTitle;
    public static int userNameFormat = R.string.userNameFormat;
    public static int userPosts = R.string.userPosts;
    public static int validHourLabel = R.string.validHourLabel;
    public static int version = R.string.version;
    public static int waterClarity = R.string.waterClarity;
    public static int waterLevel = R.string.waterLevel;
    public static int waterTemperatureLabel = R.string.waterTemperatureLabel;
    public static int weather = R.string.weather;
    public static int weatherFeatureText = R.string.weatherFeatureText;
    public static int weatherPlaceholderText = R.string.weatherPlaceholderText;
    public static int weeksAgo = R.string.weeksAgo;
    public static int yearlyPlanTitle = R.string.yearlyPlanTitle;
    public static int yearlyPriceFormat = R.string.yearlyPriceFormat;
    public static int yearsAgo = R.string.yearsAgo;
    public static int yearsUnit = R.string.yearsUnit;
    public static int yes = R.string.yes;
    public static int yes_all_day = R.string.yes_all_day;
    public static int yes_allow_2 = R.string.yes_allow_2;
    public static int hazardVenomous = R.string.hazardVenomous;
    public static int hazardPoisonous = R.string.hazardPoisonous;
    public static int hazardTraumatogenic = R.string.hazardTraumatogenic;
    public static int iucnLeastConcern = R.string.iucnLeastConcern;
    public static int iucnNearThreatened = R.string.iucnNearThreatened;
    public static int iucnVulnerable = R.string.iucnVulnerable;
    public static int iucnEndangered = R.string.iucnEndangered;
    public static int iucnCriticallyEndangered = R.string.iucnCriticallyEndangered;
    public static int iucnExtinctInWild = R.string.iucnExtinctInWild;
    public static int iucnExtinct = R.string.iucnExtinct;
    public static int authPromptPost = R.string.authPromptPost;
    public static int authPromptFriends = R.string.authPromptFriends;
    public static int authPromptRenewSub = R.string.authPromptRenewSub;
    public static int sign_in = R.string.sign_in;

    // The old version's screens.
    public static int appBookBaseUrl = R.string.appBookBaseUrl;
    /**
     * Like the fields above, these read from R.string at class initialization.
     */
    public static int latitude = R.string.latitude;
    public static int longitude = R.string.longitude;
    public static int purchaseTitle = R.string.purchaseTitle;
    public static int purchaseMessage = R.string.purchaseMessage;
    public static int subscriptionTitle = R.string.subscriptionTitle;
    public static int subscriptionMessage = R.string.subscriptionMessage;
    public static int purchaseLoading = R.string.purchaseLoading;
    public static int purchaseChoose = R.string.purchaseChoose;
    public static int purchaseUnavailable = R.string.purchaseUnavailable;
    public static int purchaseFailed = R.string.purchaseFailed;
}
