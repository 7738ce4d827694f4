#!/usr/bin/env python3
"""Build step run by Maven at generate-sources (see pom.xml).

1. target/src-included: src/main/java less the files named in excluded-sources.txt (both compilers read it).
2. Every AAR's classes.jar and libs/*.jar unpacked into target/classes, less the served classes (with their nested
   classes) that a stand-in in stubs/java takes the place of (same package and name), such as Play services' map
   renderer and fused-location client, which need the Play services host.
3. aapt over src/main/res and every AAR's res/ (copied and adapted to Debian's aapt), writing R for the app, each AAR package and the
   project's other R packages (buildtools/r-packages.txt); the R classes are compiled once (target/r-classes) and copied into target/classes.
5. Classes of earlier builds of the project are removed from target/classes (only libraries and R stay).
4. target/classes/com/android/tools/test_config.properties for Robolectric.
Usage: prepare.py BASEDIR TARGETDIR
"""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

base, target = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
APP_PACKAGE = "com.mitavik.parkcolumbus"
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
classes = os.path.join(target, "classes")
os.makedirs(classes, exist_ok=True)


def included_sources():
    src = os.path.join(base, "src/main/java")
    out = os.path.join(target, "src-included")
    excluded = set()
    listing = os.path.join(base, "excluded-sources.txt")
    if os.path.exists(listing):
        excluded = {l.strip() for l in open(listing) if l.strip() and not l.startswith("#")}
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for root, _, files in os.walk(src):
        for name in files:
            path = os.path.join(root, name)
            rel = os.path.relpath(path, base)
            if rel in excluded or not name.endswith((".kt", ".java")):
                continue
            dest = os.path.join(out, os.path.relpath(path, src))
            os.makedirs(os.path.dirname(dest), exist_ok=True)
            shutil.copy2(path, dest)
            count += 1
    os.makedirs(out, exist_ok=True)
    print(f"prepare: {count} sources included, {len(excluded)} excluded")


def stamp_ok(name, key):
    path = os.path.join(target, name)
    if os.path.exists(path) and open(path).read() == key:
        return True
    return False


def write_stamp(name, key):
    open(os.path.join(target, name), "w").write(key)


def aars():
    return sorted(glob.glob(os.path.join(target, "aars", "*.aar")))


def stand_ins():
    """Class files (package/Name.class) of the stand-ins in stubs/java."""
    stubs = os.path.join(base, "stubs/java")
    return {os.path.relpath(os.path.join(r, f), stubs).rsplit(".", 1)[0] + ".class"
            for r, _, fs in os.walk(stubs) for f in fs if f.endswith((".kt", ".java"))}


def unpack_classes():
    replaced = stand_ins()
    key = hashlib.sha1("\n".join([f"{a}:{os.path.getsize(a)}" for a in aars()] + sorted(replaced)).encode()).hexdigest()
    if stamp_ok("aar-classes.stamp", key) and os.path.exists(os.path.join(target, "lib-classes.txt")):
        return
    shutil.rmtree(classes, ignore_errors=True)
    for aar in aars():
        with zipfile.ZipFile(aar) as z:
            for entry in z.namelist():
                if entry == "classes.jar" or (entry.startswith("libs/") and entry.endswith(".jar")):
                    with z.open(entry) as jar, zipfile.ZipFile(jar) as inner:
                        for item in inner.infolist():
                            if item.is_dir() or item.filename.endswith("MANIFEST.MF"):
                                continue
                            if re.sub(r"\$.*", ".class", item.filename) in replaced:
                                continue
                            inner.extract(item, classes)
    lib_files = [os.path.relpath(os.path.join(r, f), classes) for r, _, fs in os.walk(classes) for f in fs]
    open(os.path.join(target, "lib-classes.txt"), "w").write("\n".join(lib_files))
    write_stamp("aar-classes.stamp", key)
    print(f"prepare: unpacked classes of {len(aars())} AARs")


QUALIFIER_API = re.compile(r"-v(\d+)$")


def adapt_res(res):
    """The seven text changes Debian's aapt needs in library resources."""
    for d in list(os.listdir(res)):
        m = QUALIFIER_API.search(d)
        if m and int(m.group(1)) >= 30:
            shutil.rmtree(os.path.join(res, d))
    macros = {}
    files = glob.glob(os.path.join(res, "*", "*.xml"))
    for f in files:
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            text = open(f, encoding="utf-8").read()
            for name, value in re.findall(r'<macro name="([^"]+)">([^<]*)</macro>', text):
                macros[name] = value
    for _ in range(5):
        for name, value in macros.items():
            macros[name] = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), value)
    for f in files:
        text = open(f, encoding="utf-8").read()
        new = text
        if macros:
            new = re.sub(r'\s*<macro name="[^"]+">[^<]*</macro>', "", new)
            new = re.sub(r"@macro/([\w.]+)", lambda m: macros.get(m.group(1), m.group(0)), new)
        if os.path.basename(os.path.dirname(f)).startswith("values"):
            new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'<id name="([^"]+)"\s*>\s*</id>', r'<item type="id" name="\1"/>', new)
            new = re.sub(r'(<attr name="android:[^"]+")\s+format="[^"]*"', r"\1", new)
            new = re.sub(r'<attr format="[^"]*" (name="android:[^"]+")', r"<attr \1", new)
            new = re.sub(r'<dimen name="([^"]+)">(-?[\d.]+)</dimen>', r'<item name="\1" type="dimen" format="float">\2</item>', new)
            new = re.sub(r'\s*<attr name="android:lStar"\s*/>', "", new)
            new = re.sub(r'<dimen name="([^"]+)">([^<]*%)</dimen>', r'<item name="\1" type="dimen">\2</item>', new)
        else:
            new = re.sub(r'"@id/', '"@+id/', new)
            new = re.sub(r'\s*android:lStar="[^"]*"', "", new)
        if new != text:
            open(f, "w", encoding="utf-8").write(new)


def tree_key(*dirs):
    h = hashlib.sha1()
    for d in dirs:
        for root, _, files in os.walk(d):
            for name in sorted(files):
                p = os.path.join(root, name)
                h.update(f"{p}:{os.path.getmtime(p)}:{os.path.getsize(p)}".encode())
    return h.hexdigest()


def resources():
    res_dirs, packages = [], []
    app_res = os.path.join(base, "src/main/res")
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    r_list = os.path.join(base, "buildtools/r-packages.txt")
    key = hashlib.sha1((tree_key(app_res) + open(manifest).read() + open(r_list).read()
                        + "".join(aars()) + open(__file__).read()).encode()).hexdigest()
    if stamp_ok("aapt.stamp", key):
        return
    lib_root = os.path.join(target, "aar-res")
    shutil.rmtree(lib_root, ignore_errors=True)
    for aar in aars():
        name = os.path.basename(aar)[:-4]
        out = os.path.join(lib_root, name)
        with zipfile.ZipFile(aar) as z:
            entries = [e for e in z.namelist() if e.startswith("res/") and not e.endswith("/")]
            if not entries:
                continue
            z.extractall(out, entries + ["AndroidManifest.xml"])
        package = re.search(r'package="([^"]+)"', open(os.path.join(out, "AndroidManifest.xml")).read()).group(1)
        adapt_res(os.path.join(out, "res"))
        res_dirs.append(os.path.join(out, "res"))
        packages.append(package)
    packages += [l.strip() for l in open(r_list) if l.strip() and not l.startswith("#")]
    packages = [p for p in dict.fromkeys(packages) if p != APP_PACKAGE]
    gen = os.path.join(target, "generated-sources", "r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "-M", manifest]
    if os.path.isdir(app_res):
        cmd += ["-S", app_res]
    for r in res_dirs:
        cmd += ["-S", r]
    cmd += ["-I", FRAMEWORK, "-F", os.path.join(target, "resources.ap_"), "-J", gen,
            "--extra-packages", ":".join(packages)]
    subprocess.run(cmd, check=True)
    sources = []
    for r_java in glob.glob(os.path.join(gen, "**", "R.java"), recursive=True):
        text = open(r_java).read()
        m = re.search(r"public static final int ColorStateListItem_lStar\s*=\s*(\d+);", text)
        if m and "ColorStateListItem_android_lStar" not in text:
            text = text.replace(m.group(0), m.group(0) + f"\n        public static final int ColorStateListItem_android_lStar = {m.group(1)};")
            open(r_java, "w").write(text)
        sources.append(r_java)
    r_classes = os.path.join(target, "r-classes")
    shutil.rmtree(r_classes, ignore_errors=True)
    os.makedirs(r_classes)
    subprocess.run(["javac", "-nowarn", "-J-Xmx2g", "--release", "17", "-d", r_classes] + sources, check=True)
    write_stamp("aapt.stamp", key)
    print(f"prepare: aapt made R for {len(packages) + 1} packages from {len(res_dirs) + 1} res folders")


def remove_stale_classes():
    """Drops the project's classes of an earlier build, so a file taken out of the build leaves nothing."""
    keep = set(open(os.path.join(target, "lib-classes.txt")).read().split("\n"))
    r_classes = os.path.join(target, "r-classes")
    keep |= {os.path.relpath(os.path.join(r, f), r_classes) for r, _, fs in os.walk(r_classes) for f in fs}
    for r, _, fs in os.walk(classes):
        for f in fs:
            path = os.path.join(r, f)
            if os.path.relpath(path, classes) not in keep:
                os.remove(path)


def test_config():
    d = os.path.join(classes, "com/android/tools")
    os.makedirs(d, exist_ok=True)
    with open(os.path.join(d, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n")
        f.write(f"android_resource_apk={target}/resources.ap_\n")
        f.write(f"android_custom_package={APP_PACKAGE}\n")


included_sources()
resources()
unpack_classes()
shutil.copytree(os.path.join(target, "r-classes"), classes, dirs_exist_ok=True)
remove_stale_classes()
test_config()
