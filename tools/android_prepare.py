#!/usr/bin/env python3
"""Build step run by Maven in generate-sources: unpacks the AARs' classes onto the class path,
makes every R class with Debian's aapt, and writes Robolectric's test_config.properties."""
import glob, io, os, re, shutil, subprocess, zipfile

ROOT = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
T = os.path.join(ROOT, "target")
APP = "com.ralvanix.zhipujiakaotongapp"
MANIFEST = os.path.join(ROOT, "src/main/AndroidManifest.xml")
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"


def paths(name):
    text = open(os.path.join(T, name)).read().strip()
    return [p for p in text.split(os.pathsep) if p]


def extract_jar(data_zip, member, dest):
    with zipfile.ZipFile(io.BytesIO(data_zip.read(member))) as jar:
        for n in jar.namelist():
            if not n.endswith("/") and n != "META-INF/MANIFEST.MF":
                out = os.path.join(dest, n)
                os.makedirs(os.path.dirname(out), exist_ok=True)
                with open(out, "wb") as f:
                    f.write(jar.read(n))


def fix_res(res):
    """aapt1 fix-ups: <id name> items, and android:lStar (newer than aapt's framework)."""
    for path in glob.glob(os.path.join(res, "**/*.xml"), recursive=True):
        text = open(path, encoding="utf-8").read()
        new = re.sub(r'<id name="([^"]+)"\s*/>', r'<item name="\1" type="id"/>', text)
        new = re.sub(r'(<declare-styleable[^>]*>.*?</declare-styleable>)',
                     lambda m: m.group(1).replace('name="android:lStar"', 'name="android_lStar"'), new, flags=re.S)
        new = re.sub(r'<item name="android:lStar">[^<]*</item>', "", new)
        new = re.sub(r'\s+android:lStar="[^"]*"', "", new)
        if new != text:
            open(path, "w", encoding="utf-8").write(new)


def main():
    compile_aars = paths("aar-compile.txt")
    test_aars = [p for p in paths("aar-all.txt") if p not in compile_aars]
    res_dirs, packages = [], []
    unpacked = os.path.join(T, "aar")
    shutil.rmtree(unpacked, ignore_errors=True)
    for aar in compile_aars + test_aars:
        dest = os.path.join(T, "classes" if aar in compile_aars else "test-classes")
        work = os.path.join(unpacked, os.path.basename(aar)[:-4])
        with zipfile.ZipFile(aar) as z:
            names = z.namelist()
            for n in names:
                if n == "classes.jar" or (n.startswith("libs/") and n.endswith(".jar")):
                    extract_jar(z, n, dest)
            z.extractall(work, [n for n in names if n.startswith("res/") or n in ("R.txt", "AndroidManifest.xml")])
        if os.path.isdir(os.path.join(work, "res")):
            fix_res(os.path.join(work, "res"))
            res_dirs.append(os.path.join(work, "res"))
        r_txt = os.path.join(work, "R.txt")
        if os.path.exists(r_txt) and os.path.getsize(r_txt) > 0:
            pkg = re.search(r'package="([^"]+)"', open(os.path.join(work, "AndroidManifest.xml")).read()).group(1)
            if pkg != APP and pkg not in packages:
                packages.append(pkg)
    extra = os.path.join(unpacked, "lstar", "res", "values")
    os.makedirs(extra)
    open(os.path.join(extra, "attrs.xml"), "w").write(
        '<resources><attr name="android_lStar" format="float"/></resources>\n')
    res_dirs.append(os.path.dirname(extra))

    gen = os.path.join(T, "generated-r")
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    apk = os.path.join(T, "resources.ap_")
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors", "-M", MANIFEST,
           "-I", FRAMEWORK, "-S", os.path.join(ROOT, "src/main/res")]
    for r in res_dirs:
        cmd += ["-S", r]
    assets = os.path.join(ROOT, "src/main/assets")
    if os.path.isdir(assets):
        cmd += ["-A", assets]
    cmd += ["--extra-packages", ":".join(packages), "-J", gen, "-F", apk]
    subprocess.run(cmd, check=True)
    sources = glob.glob(os.path.join(gen, "**/R.java"), recursive=True)
    subprocess.run(["javac", "-nowarn", "-encoding", "UTF-8", "--release", "17", "-d",
                    os.path.join(T, "classes")] + sources, check=True)

    config = os.path.join(T, "test-classes", "com", "android", "tools")
    os.makedirs(config, exist_ok=True)
    with open(os.path.join(config, "test_config.properties"), "w") as f:
        f.write(f"android_merged_manifest={MANIFEST}\nandroid_resource_apk={apk}\nandroid_custom_package={APP}\n")


if __name__ == "__main__":
    main()
