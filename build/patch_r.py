"""Puts back into the generated R classes the framework attributes that build/mend_res.py took
out of the libraries' styleables (Debian's aapt knows the framework up to API 29 only): each goes
into its styleable's sorted id array with its index field, and the later indexes move up by one.
The ids come from android.R.attr of the android-all jar (javap output)."""
import re, sys

dropped_file, framework_ids, r_files = sys.argv[1], sys.argv[2], sys.argv[3:]
dropped = sorted({tuple(line.split()) for line in open(dropped_file) if line.strip()})
ids = dict((m.group(1), int(m.group(2))) for m in
           re.finditer(r'public static final int (\w+) = (-?\d+);', open(framework_ids).read()))

for path in r_files:
    with open(path, encoding='utf-8') as f:
        text = f.read()
    for styleable, attr in dropped:
        array = re.search(r'(public static final int\[\] ' + styleable + r' = \{)([^}]*)(\};)', text)
        if not array or attr not in ids:
            continue
        values = [int(v, 16) for v in re.findall(r'0x[0-9a-fA-F]+', array.group(2))]
        position = sorted(values + [ids[attr]]).index(ids[attr])
        values.insert(position, ids[attr])
        body = '\n            ' + ', '.join('0x%08x' % v for v in values) + '\n        '
        field = f'\n        public static final int {styleable}_android_{attr} = {position};'
        text = text[:array.start()] + array.group(1) + body + array.group(3) + field + text[array.end():]
        shift = lambda m: m.group(1) + str(int(m.group(2)) + (int(m.group(2)) >= position)) + ';'
        text = re.sub(r'(public static final int ' + styleable + r'_(?!android_' + attr + r'\b)\w+ = )(\d+);', shift, text)
    with open(path, 'w', encoding='utf-8') as f:
        f.write(text)
