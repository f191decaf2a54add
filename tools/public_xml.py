#!/usr/bin/env python3
"""Pin the app's resources to the ids R.java holds.

Run from the repository root. Reads src/main/java/com/quavelia/ysb/R.java and the
resources present under src/main/res, and writes src/main/res/values/public.xml
(one <public> per present resource that R.java lists, with R.java's number) and
src/main/res/values/ids.xml (one <item type="id"> per pinned id). A present
resource that R.java lacks is reported on stderr and left unpinned.
"""
import os
import re
import sys
import xml.etree.ElementTree as ET

R_JAVA = 'src/main/java/com/quavelia/ysb/R.java'
RES = 'src/main/res'
OUT_PUBLIC = os.path.join(RES, 'values', 'public.xml')
OUT_IDS = os.path.join(RES, 'values', 'ids.xml')

# tags of res/values/*.xml and the resource type each defines
VALUE_TAGS = {
    'string': 'string', 'color': 'color', 'style': 'style', 'dimen': 'dimen',
    'array': 'array', 'string-array': 'array', 'integer-array': 'array',
    'bool': 'bool', 'integer': 'integer', 'plurals': 'plurals',
    'drawable': 'drawable', 'fraction': 'fraction', 'attr': 'attr',
}
ID_REF = re.compile(r'@\+?id/([A-Za-z0-9_.]+)')


def read_r_java():
    """{type: {name: id}} from R.java's `public static final int name=0x..;` lines."""
    ids = {}
    rtype = None
    with open(R_JAVA, encoding='utf-8') as f:
        for line in f:
            m = re.match(r'\s*public static final class (\w+)', line)
            if m:
                rtype = m.group(1)
                continue
            m = re.match(r'\s*public static final int (\w+)\s*=\s*(0x[0-9a-fA-F]+);', line)
            if m and rtype:
                ids.setdefault(rtype, {})[m.group(1)] = int(m.group(2), 16)
    return ids


def present_resources():
    """{(type, name)} of the resources under res, and the ids the layouts name."""
    found = set()
    layout_ids = set()
    for d in sorted(os.listdir(RES)):
        path = os.path.join(RES, d)
        if not os.path.isdir(path):
            continue
        dtype = d.split('-')[0]
        for fn in sorted(os.listdir(path)):
            fpath = os.path.join(path, fn)
            if not os.path.isfile(fpath) or fn.startswith('.'):
                continue
            if dtype == 'values':
                if fn in ('public.xml', 'ids.xml') or not fn.endswith('.xml'):
                    continue
                for el in ET.parse(fpath).getroot():
                    name = el.get('name')
                    if name is None:
                        continue
                    if el.tag == 'item':
                        rtype = el.get('type')
                    elif el.tag == 'declare-styleable':
                        for a in el.iter('attr'):
                            if a.get('name') and ':' not in a.get('name'):
                                found.add(('attr', a.get('name')))
                        continue
                    else:
                        rtype = VALUE_TAGS.get(el.tag)
                    if rtype:
                        found.add((rtype, name))
                continue
            found.add((dtype, fn.split('.')[0]))
            if dtype == 'layout' and fn.endswith('.xml'):
                with open(fpath, encoding='utf-8') as f:
                    layout_ids.update(ID_REF.findall(f.read()))
    for name in layout_ids:
        found.add(('id', name))
    return found


def main():
    r = read_r_java()
    pins = []
    for rtype, name in sorted(present_resources()):
        # R.java spells a style Foo.Bar as Foo_Bar
        rname = name.replace('.', '_') if rtype == 'style' else name
        rid = r.get(rtype, {}).get(rname)
        if rid is None:
            print('warning: %s/%s is not in R.java; left unpinned' % (rtype, name), file=sys.stderr)
            continue
        pins.append((rid, rtype, name))
    pins.sort()

    with open(OUT_PUBLIC, 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n')
        f.write('<!-- Written by tools/public_xml.py from R.java; do not edit. -->\n<resources>\n')
        for rid, rtype, name in pins:
            f.write('    <public type="%s" name="%s" id="0x%08x"/>\n' % (rtype, name, rid))
        f.write('</resources>\n')
    with open(OUT_IDS, 'w', encoding='utf-8') as f:
        f.write('<?xml version="1.0" encoding="utf-8"?>\n')
        f.write('<!-- Written by tools/public_xml.py; do not edit. -->\n<resources>\n')
        for rid, rtype, name in pins:
            if rtype == 'id':
                f.write('    <item type="id" name="%s"/>\n' % name)
        f.write('</resources>\n')
    print('%s: %d pinned, %s: %d ids' % (OUT_PUBLIC, len(pins), OUT_IDS,
          sum(1 for p in pins if p[1] == 'id')))


if __name__ == '__main__':
    main()
