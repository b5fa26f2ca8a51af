"""Copies an AAR's res/ folder, mending what Debian's aapt (framework up to API 29) can't read:
folders for API 30 and later are left out; <id name="x"/> in values becomes <item type="id">;
a framework attribute loses the format it may not redeclare; framework attributes that this
aapt doesn't know are dropped from styles, and from styleables with a note for
build/patch_r.py; an attribute declared twice in one declare-styleable is kept once; and a
layout's first @id/x reference becomes @+id/x."""
import os, re, shutil, sys

src, dst, framework_attrs, dropped = sys.argv[1:5]
with open(framework_attrs) as f:
    known = set(f.read().split())

def api_level(folder):
    m = re.search(r'-v(\d+)(-|$)', folder)
    return int(m.group(1)) if m else 0

def mend_values(text):
    text = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
    text = re.sub(r'<attr format="[^"]*" name="(android:[^"]+)"', r'<attr name="\1"', text)
    unknown = lambda m: '' if m.group(1) not in known else m.group(0)
    text = re.sub(r'<item name="android:(\w+)"[^>]*>[^<]*</item>', unknown, text)
    def mend_styleable(m):
        styleable = re.match(r'<declare-styleable name="(\w+)"', m.group(0)).group(1)
        def drop(a):
            if a.group(1) in known:
                return a.group(0)
            with open(dropped, 'a') as f:
                f.write(f'{styleable} {a.group(1)}\n')
            return ''
        block = re.sub(r'<attr name="android:(\w+)"\s*/>', drop, m.group(0))
        seen = set()
        def keep(a):
            if a.group(1) in seen:
                return ''
            seen.add(a.group(1))
            return a.group(0)
        return re.sub(r'<attr\b[^>]*?\bname="([^"]+)"[^>]*?(?:/>|>.*?</attr>)', keep, block, flags=re.S)
    return re.sub(r'<declare-styleable.*?</declare-styleable>', mend_styleable, text, flags=re.S)

def mend_layout(text):
    seen = set()
    def first_use(m):
        first = m.group(1) not in seen
        seen.add(m.group(1))
        return '@+id/' + m.group(1) if first else m.group(0)
    return re.sub(r'@\+?id/([\w.]+)', first_use, text)

for folder in sorted(os.listdir(src)):
    if api_level(folder) > 29:
        continue
    os.makedirs(os.path.join(dst, folder), exist_ok=True)
    for name in os.listdir(os.path.join(src, folder)):
        source, target = os.path.join(src, folder, name), os.path.join(dst, folder, name)
        if not name.endswith('.xml'):
            shutil.copyfile(source, target)
            continue
        with open(source, encoding='utf-8') as f:
            text = f.read()
        if folder.startswith('values'):
            text = mend_values(text)
        elif folder.startswith('layout'):
            text = mend_layout(text)
        with open(target, 'w', encoding='utf-8') as f:
            f.write(text)
