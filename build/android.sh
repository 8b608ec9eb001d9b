#!/usr/bin/env bash
# Run by Maven first: unpacks the pom's android.libs with their closure into target/classes, compiles the
# resources with Debian's aapt, writes R and Robolectric's test config.
set -eo pipefail
repo=$1 t=target app=club.dalvevan.burratinopizza
mvn="mvn -q -B org.apache.maven.plugins:maven-dependency-plugin:3.8.1"
dep() { echo "<dependency><groupId>$1</groupId><artifactId>$2</artifactId><version>$3</version><type>$4</type>$5</dependency>"; }
pom() { echo "<project><modelVersion>4.0.0</modelVersion><groupId>x</groupId><artifactId>deps</artifactId><version>1</version>
  <packaging>pom</packaging>$(sed -n '/<properties>/,/<\/properties>/p' pom.xml)<dependencyManagement><dependencies>$1
  </dependencies></dependencyManagement><dependencies>$2</dependencies></project>" > $t/deps.xml; }
mkdir -p $t/classes/META-INF/services $t/gen
if [ ! -f $t/lib.done ]; then
  deps=$(for c in $(tr '\n' ' ' < pom.xml | sed 's/.*<android.libs>//; s/<\/android.libs>.*//'); do dep ${c//:/ } jar; done)
  # AndroidX wants the highest version seen, not Maven's nearest: pin it until nothing changes (or the highest clashing pin)
  while :; do
    pom "$pins" "$deps"
    if out=$($mvn:tree -f $t/deps.xml -Dverbose -DoutputFile=tree.txt 2>&1); then
      list=$(grep -o '[A-Za-z0-9_.-]*:[A-Za-z0-9_.-]*:[a-z]*:[0-9][A-Za-z0-9_.-]*:[a-z]*' $t/tree.txt | awk -F: '{print $1, $2, $4}' \
        | sort -k1,2 -k3V | awk '{v[$1" "$2]=$3} END {for (k in v) print k, v[k]}' | sort)
      [ "$list" = "$prev" ] && break
      prev=$list pins=$(while read g a v; do dep $g $a $v jar; dep $g $a $v aar; done <<< "$list")
    else
      c=$(grep -o -- '-> [^ ]*:\[[^,]*' <<< "$out" | sed 's/-> //; s/\[//' | sort -t: -k4V | tail -1)
      [ -n "$c" ] || { echo "$out"; exit 1; }
      IFS=: read g a ty v <<< "$c"; pins+=$(dep $g $a $v jar; dep $g $a $v aar)
    fi
  done
  all=$(while read g a v; do
    p=$(grep -o '<packaging>[a-z]*' "$repo/${g//.//}/$a/$v/$a-$v.pom" | cut -d'>' -f2 || true)
    case ${p:-jar} in aar) ;; jar|bundle) p=jar ;; *) continue ;; esac
    dep $g $a $v $p '<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>'
  done <<< "$list")
  pom "" "$all"
  rm -rf $t/lib $t/aar && mkdir $t/aar
  $mvn:copy-dependencies -f $t/deps.xml -DoutputDirectory=lib
  for f in $t/lib/*.aar; do unzip -qqo $f -d $t/aar/$(basename $f .aar); done
  k=0
  for j in $t/lib/*.jar $t/aar/*/classes.jar $t/aar/*/libs/*.jar; do
    [ -f "$j" ] || continue
    unzip -qqo "$j" -x 'META-INF/*' -d $t/classes 2>/dev/null || [ $? = 11 ]  # 11: nothing outside META-INF
    for m in $(unzip -Z1 "$j" 'META-INF/services/*' 'META-INF/*.kotlin_module' 2>/dev/null | grep -v '/$' || true); do
      case $m in *.kotlin_module) k=$((k + 1)); unzip -p "$j" "$m" > $t/classes/META-INF/lib$k.kotlin_module ;;
        *) unzip -p "$j" "$m" >> $t/classes/$m; echo >> $t/classes/$m ;; esac
    done
  done
  rm -f $t/classes/module-info.class
  # What aapt v1 rejects in current AAR resources
  find $t/aar -path '*/res/values*' -name '*.xml' -print0 | xargs -0 sed -i -E 's/<id name=/<item type="id" name=/g;
    s/<attr format="[^"]*" name="android:/<attr name="android:/g; s#<dimen name="([^"]*)">([0-9.]+%)</dimen>#<item name="\1" type="dimen" format="fraction">\2</item>#g'
  find $t/aar -path '*/res/layout*' -name '*.xml' -print0 | xargs -0 sed -i 's#"@id/#"@+id/#g'
  # android-all 13's resources stand in for Debian's framework-res.apk (API 29, without android:lStar and others)
  fw=$repo/org/robolectric/android-all/13-robolectric-9030017/android-all-13-robolectric-9030017.jar
  [ -f $fw ] || $mvn:get -Dartifact=org.robolectric:android-all:13-robolectric-9030017 -Dtransitive=false
  rm -rf $t/fw && unzip -qo $fw resources.arsc AndroidManifest.xml -d $t/fw && (cd $t/fw && jar cfM ../framework.apk *)
  touch $t/lib.done
fi
res=() pkgs=()
for d in $t/aar/*; do
  [ -d $d/res ] && res+=(-S $d/res)
  [ -s $d/R.txt ] && pkgs+=($(grep -o 'package="[^"]*"' $d/AndroidManifest.xml | cut -d'"' -f2))
done
aapt package -f -m --auto-add-overlay --no-version-vectors -M src/main/AndroidManifest.xml -I $t/framework.apk \
  -S src/main/res "${res[@]}" -J $t/gen -F $t/resources.ap_ --min-sdk-version 24 --target-sdk-version 34
# Each library's R extends the app's, which holds every resource: static fields are found in superclasses.
R=$t/gen/${app//.//}/R.java
sed -i 's/public static final class/public static class/' $R
for p in $(printf '%s\n' "${pkgs[@]}" | sort -u); do
  mkdir -p $t/gen/${p//.//}
  { echo "package $p; public final class R {"
    grep -o 'public static class [a-z_]*' $R | awk -v a=$app '{print "public static class " $4 " extends " a ".R." $4 " {}"}'
    echo "}"; } > $t/gen/${p//.//}/R.java
done
# kapt writes Dagger's code only for classes that are not compiled yet: the app's own classes go first
rm -rf $t/classes/club/dalvevan $t/classes/com/dalvevan
javac -nowarn -d $t/classes $(find $t/gen -name R.java)
mkdir -p $t/test-classes/com/android/tools
printf 'android_merged_manifest=%s\nandroid_resource_apk=%s\nandroid_custom_package=%s\n' \
  "$PWD/src/main/AndroidManifest.xml" "$PWD/$t/resources.ap_" $app > $t/test-classes/com/android/tools/test_config.properties
