#!/usr/bin/env bash
# Android part of the Maven build (run by exec-maven-plugin in generate-sources, see pom.xml).
#  1. unpacks every AAR that maven-dependency-plugin copied to $AAR_FILES into $AAR_DIR/<artifactId>/
#  2. unzips their classes.jar (+ libs/*.jar) into $CLASSES_DIR (= target/classes, on javac's and
#     surefire's class path), except the test-only AARs named in $TEST_ONLY
#  3. compiles app + library resources with Debian's aapt2 against framework-res.apk (API 29):
#     $GEN_DIR/<app package>/R.java, thin R stubs for every library package, and $APK (resources.ap_)
set -euo pipefail
: "${AAR_FILES:?}" "${AAR_DIR:?}" "${CLASSES_DIR:?}" "${APP_RES:?}" "${MANIFEST:?}" "${GEN_DIR:?}" "${APK:?}" "${WORK:?}"
ASSETS=${ASSETS:-}
TEST_ONLY=${TEST_ONLY:-}
JAR=${JAR:-jar}
FRAMEWORK_RES=${FRAMEWORK_RES:-/usr/share/android-framework-res/framework-res.apk}
log() { echo "[android-resources] $*"; }

# --- 0. tools: Debian's aapt + framework-res.apk; installed on demand when run as root with apt-get
if ! command -v aapt2 >/dev/null 2>&1 || [ ! -f "$FRAMEWORK_RES" ]; then
  if [ "$(id -u)" = 0 ] && command -v apt-get >/dev/null 2>&1 && [ -z "${NO_APT_INSTALL:-}" ]; then
    log "installing Debian packages aapt android-framework-res unzip"
    export DEBIAN_FRONTEND=noninteractive
    apt-get install -y -q aapt android-framework-res unzip >/dev/null 2>&1 \
      || { apt-get update -q >/dev/null && apt-get install -y -q aapt android-framework-res unzip >/dev/null; }
  else
    echo "[android-resources] ERROR: needs aapt and $FRAMEWORK_RES: apt-get install aapt android-framework-res" >&2
    exit 1
  fi
fi

extract() { # extract ZIP DIR   (unzip if present: much faster than one JVM per jar)
  mkdir -p "$2"
  if command -v unzip >/dev/null 2>&1; then unzip -qo "$1" -d "$2"
  else local zip; zip=$(realpath "$1"); (cd "$2" && "$JAR" xf "$zip"); fi
}

# --- up to date? (fingerprint of the inputs: AARs, app res/manifest/assets, this script)
STAMP="$WORK.stamp"
[ -d "$ASSETS" ] || ASSETS=
FP=$(find "$AAR_FILES" "$APP_RES" "$MANIFEST" ${ASSETS:+"$ASSETS"} "$0" -type f -printf '%p %s %T@\n' 2>/dev/null | sort | md5sum)
if [ -f "$APK" ] && [ -d "$GEN_DIR" ] && [ -d "$CLASSES_DIR/androidx" ] && [ "$(cat "$STAMP" 2>/dev/null)" = "$FP" ]; then
  log "up to date"; exit 0
fi
rm -f "$STAMP"

# --- 1+2. unpack AARs, stage their classes
rm -rf "$AAR_DIR"; mkdir -p "$AAR_DIR" "$CLASSES_DIR"
for f in "$AAR_FILES"/*.aar; do
  name=$(basename "$f" .aar)
  extract "$f" "$AAR_DIR/$name"
  case " $TEST_ONLY " in *" $name "*) continue ;; esac
  for j in "$AAR_DIR/$name/classes.jar" "$AAR_DIR/$name"/libs/*.jar; do
    [ -f "$j" ] && extract "$j" "$CLASSES_DIR"
  done
done
rm -f "$CLASSES_DIR/META-INF/MANIFEST.MF"

# --- 3a. sanitised copies of the library res dirs: aapt v1 predates some aapt2 syntax, and
#         framework-res.apk is API 29 (no android:lStar, no @android:color/system_*, both API 31)
rm -rf "$WORK" "$GEN_DIR"; mkdir -p "$WORK" "$GEN_DIR" "$(dirname "$APK")"
RES_ARGS=(); PKGS=()
for aar in "$AAR_DIR"/*/; do
  aar=${aar%/}; name=$(basename "$aar")
  case " $TEST_ONLY " in *" $name "*) continue ;; esac
  pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -1)
  [ -n "$pkg" ] && PKGS+=("$pkg")
  if [ -d "$aar/res" ] && [ -n "$(ls -A "$aar/res")" ]; then
    cp -r "$aar/res" "$WORK/$name"
    RES_ARGS+=(-S "$WORK/$name")
  fi
done
find "$WORK" -name '*.xml' -print0 | xargs -0 -r perl -0pi -e '
  s#<id\s+name="([^"]+)"\s*/>#<item type="id" name="$1"/>#g;                          # <id/> -> <item type="id"/>
  s#<attr\s+format="[^"]*"\s+name="(android:[^"]+)"#<attr name="$1"#g;                 # no format= on android: attrs
  s#<attr\s+name="android:lStar"\s*/>#<attr name="android_lStar" format="float"/>#g;  # API 31 attr; keeps R field name
  s#="\@id/#="\@+id/#g;                                                                 # forward @id refs
  s#\@android:color/system_[a-z0-9_]+#\#FF808080#g;                                   # API 31 dynamic colors
  s#\s+android:lStar="[^"]*"##g;                                                        # API 31 attr in <item>s
  s#<dimen\s+name="([^"]+)"\s*>([-0-9.]+%)</dimen>#<item name="$1" type="dimen" format="fraction">$2</item>#g;  # % dimens
'

# <macro> (aapt2 only, Material >= 1.9): inline every @macro/NAME reference, drop the definitions
perl -MFile::Find -e '
  my ($dir) = @ARGV; my (%m, @files);
  find(sub { push @files, $File::Find::name if /\.xml$/ }, $dir);
  my $slurp = sub { open my $h, "<", $_[0] or die; local $/; <$h> };
  for my $f (@files) { my $s = $slurp->($f); $m{$1} = $2 while $s =~ m#<macro\s+name="([^"]+)"\s*>(.*?)</macro>#gs }
  exit 0 unless %m;
  for my $f (@files) {
    my $s = $slurp->($f); my $o = $s;
    $s =~ s#[ \t]*<macro\s+name="[^"]+"\s*>.*?</macro>\s*\n?##gs;
    for (1..5) { $s =~ s#\@macro/([A-Za-z0-9_.]+)#exists $m{$1} ? $m{$1} : "\@macro/$1"#ge }
    if ($s ne $o) { open my $h, ">", $f or die; print $h $s; close $h }
  }' "$WORK"

# --- 3b. aapt2 (in Debian's aapt package): compile each res dir, then link. Later -R overlays win, so
#         the libraries come first and the app's res last. aapt2, unlike aapt v1, can pin a type other than
#         attr at 0x7f01 (the code writes anim ids as numbers).
FLAT="$WORK.flat"; rm -rf "$FLAT"; mkdir -p "$FLAT"
OVERLAYS=()
for ((i=${#RES_ARGS[@]}-1; i>=0; i--)); do
  d=${RES_ARGS[$i]}; [ "$d" = -S ] && continue
  aapt2 compile --dir "$d" -o "$FLAT/$(basename "$d").zip"
  OVERLAYS+=(-R "$FLAT/$(basename "$d").zip")
done
aapt2 compile --dir "$APP_RES" -o "$FLAT/app.zip"
ASSET_ARGS=()
[ -n "$ASSETS" ] && [ -d "$ASSETS" ] && ASSET_ARGS=(-A "$ASSETS")
aapt2 link -o "$APK" -I "$FRAMEWORK_RES" --manifest "$MANIFEST" --java "$GEN_DIR" --auto-add-overlay \
  "${OVERLAYS[@]}" -R "$FLAT/app.zip" "${ASSET_ARGS[@]}"

# --- 3c. library R classes = stubs whose nested classes extend the app R's (made non-final)
APP_PKG=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$MANIFEST" | head -1)
APP_R="$GEN_DIR/${APP_PKG//.//}/R.java"
sed -i 's/public static final class \([A-Za-z_]*\) {/public static class \1 {/' "$APP_R"
TYPES=$(sed -n 's/^ *public static class \([A-Za-z_]*\) {.*/\1/p' "$APP_R")
for pkg in $(printf '%s\n' "${PKGS[@]}" | sort -u); do
  [ "$pkg" = "$APP_PKG" ] && continue
  mkdir -p "$GEN_DIR/${pkg//.//}"
  { echo "package $pkg;"
    echo "public final class R {"
    for t in $TYPES; do echo "  public static final class $t extends $APP_PKG.R.$t {}"; done
    echo "}"; } > "$GEN_DIR/${pkg//.//}/R.java"
done
echo "$FP" > "$STAMP"
log "$(ls "$AAR_FILES"/*.aar | wc -l) AARs; R for $APP_PKG + ${#PKGS[@]} library packages; $APK"
