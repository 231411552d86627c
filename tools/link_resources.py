#!/usr/bin/env python3
"""Build step run by Maven in generate-sources (see pom.xml).

Gradle's Android plugin is not used here, so this does its three jobs with Debian's aapt:
1. unpacks the AARs that maven-dependency-plugin copied to target/aars/<scope>/ and puts their
   classes on the class path (classes.jar and libs/*.jar into target/classes, or target/test-classes
   for test-only AARs);
2. links src/main/res with every library's res/ into target/resources.ap_ and writes R.java for the
   app, for com.example.avalie and for every library package;
3. merges the libraries' <application> parts and permissions (and those of stubs/AndroidManifest.xml)
   into the app manifest, which is linked into the resource APK that Robolectric reads through
   test_config.properties.
"""
import os
import shutil
import subprocess
import sys
import zipfile
import xml.etree.ElementTree as ET

ANDROID = "http://schemas.android.com/apk/res/android"
NAME = "{%s}name" % ANDROID
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGE = "dorvetra.videos.articles.stories"
EXTRA_PACKAGES = ["com.example.avalie"]


def unpack(aar, into):
    with zipfile.ZipFile(aar) as zf:
        zf.extractall(into)


def add_classes(jar, classes_dir):
    with zipfile.ZipFile(jar) as zf:
        for entry in zf.namelist():
            if entry.endswith("/") or entry.upper().startswith("META-INF/MANIFEST"):
                continue
            zf.extract(entry, classes_dir)


def library_jars(unpacked):
    jars = [os.path.join(unpacked, "classes.jar")]
    libs = os.path.join(unpacked, "libs")
    if os.path.isdir(libs):
        jars += [os.path.join(libs, j) for j in sorted(os.listdir(libs)) if j.endswith(".jar")]
    return [j for j in jars if os.path.isfile(j)]


def merge_manifests(app_manifest, library_manifests, package, out):
    ET.register_namespace("android", ANDROID)
    ET.register_namespace("tools", "http://schemas.android.com/tools")
    tree = ET.parse(app_manifest)
    root = tree.getroot()
    application = root.find("application")
    permissions = {p.get(NAME) for p in root.findall("uses-permission")}
    for manifest in library_manifests:
        with open(manifest, encoding="utf-8") as f:
            lib = ET.fromstring(f.read().replace("${applicationId}", package))
        for permission in lib.findall("uses-permission"):
            if permission.get(NAME) not in permissions:
                permissions.add(permission.get(NAME))
                root.insert(0, permission)
        lib_application = lib.find("application")
        if lib_application is None:
            continue
        for component in lib_application:
            same = [c for c in application
                    if c.tag == component.tag and c.get(NAME) == component.get(NAME)]
            if not same:
                application.append(component)
                continue
            # One component declared by several libraries (ComponentDiscoveryService): keep one
            # element with every library's meta-data.
            known = {(c.tag, c.get(NAME)) for c in same[0]}
            for child in component:
                if (child.tag, child.get(NAME)) not in known:
                    same[0].append(child)
    tree.write(out, encoding="utf-8", xml_declaration=True)


def main(basedir, target):
    aars = os.path.join(target, "aars")
    unpacked_root = os.path.join(target, "aar")
    res_dirs, packages, manifests = [], [], []
    for scope in sorted(os.listdir(aars)):
        classes_dir = os.path.join(target, "test-classes" if scope == "test" else "classes")
        for aar in sorted(os.listdir(os.path.join(aars, scope))):
            unpacked = os.path.join(unpacked_root, aar[:-len(".aar")])
            shutil.rmtree(unpacked, ignore_errors=True)
            unpack(os.path.join(aars, scope, aar), unpacked)
            for jar in library_jars(unpacked):
                add_classes(jar, classes_dir)
            if scope == "test":
                continue
            manifest = os.path.join(unpacked, "AndroidManifest.xml")
            manifests.append(manifest)
            package = ET.parse(manifest).getroot().get("package")
            res = os.path.join(unpacked, "res")
            if os.path.isdir(res) and os.listdir(res):
                res_dirs.append(res)
                if package not in packages:
                    packages.append(package)

    app_manifest = os.path.join(basedir, "src", "main", "AndroidManifest.xml")
    stubs_manifest = os.path.join(basedir, "stubs", "AndroidManifest.xml")
    if os.path.isfile(stubs_manifest):
        manifests.append(stubs_manifest)
    merged = os.path.join(target, "AndroidManifest.xml")
    merge_manifests(app_manifest, manifests, APP_PACKAGE, merged)

    generated = os.path.join(target, "generated-sources", "aapt")
    os.makedirs(generated, exist_ok=True)
    apk = os.path.join(target, "resources.ap_")
    command = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
               "-M", merged, "-I", FRAMEWORK,
               "-S", os.path.join(basedir, "src", "main", "res")]
    for res in res_dirs:
        command += ["-S", res]
    command += ["-J", generated, "--extra-packages", ":".join(packages + EXTRA_PACKAGES),
                "--output-text-symbols", target, "-F", apk]
    subprocess.run(command, check=True)

    config_dir = os.path.join(target, "test-classes", "com", "android", "tools")
    os.makedirs(config_dir, exist_ok=True)
    with open(os.path.join(config_dir, "test_config.properties"), "w") as f:
        f.write("android_merged_manifest=%s\n" % merged)
        f.write("android_resource_apk=%s\n" % apk)
        f.write("android_custom_package=%s\n" % APP_PACKAGE)


if __name__ == "__main__":
    main(os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2]))
