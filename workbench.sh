#!/bin/bash
# Builds the bundles, then starts Eclipse's IDE workbench from Debian's packages with them installed.
#   bash workbench.sh start FILE   the example plug-in opens FILE in XMLEditor; the workbench stays open
#   bash workbench.sh test         the test plug-in runs the tests in the workbench and closes it
set -e
mode=$1
file=$(realpath -m "${2:-.}")
cd "$(dirname "$0")"
mvn -q -Dosgi.platform=gtk.linux.$(uname -m) package
leave=tests
[ "$mode" = test ] && leave=example
run=target/$mode
rm -rf $run
mkdir -p $run/configuration
plugins=/usr/lib/eclipse/plugins
bundles=
for jar in $plugins/*.jar /usr/share/java/{org.apache.felix.scr,icu4j,jna,jna-platform,atinject-jsr330-api,geronimo-annotation-1.3-spec,servlet-api,commons-jxpath,xercesImpl,xml-resolver,xz,xml-apis-ext,batik-css,batik-i18n,batik-util,batik-gui-util}.jar target/bundles/*.jar; do
	case $jar in
		*/org.eclipse.osgi_*|*/org.eclipse.equinox.launcher_*|*/org.eclipse.equinox.simpleconfigurator_*|*/$leave.jar) continue ;;
		*/org.eclipse.equinox.common_*|*/org.apache.felix.scr.jar|*/org.eclipse.equinox.event_*) start=@2:start ;;
		*/org.eclipse.core.runtime_*) start=@start ;;
		*) start= ;;
	esac
	bundles=$bundles${bundles:+,}reference:file:$(realpath $jar)$start
done
cat > $run/configuration/config.ini <<EOF
osgi.framework=file:$(ls $plugins/org.eclipse.osgi_*.jar)
osgi.bundles=$bundles
osgi.bundles.defaultStartLevel=4
osgi.configuration.cascaded=false
eclipse.ignoreApp=false
EOF
[ "$mode" = start ] && set -- "$file" || set --
NO_AT_BRIDGE=1 GDK_BACKEND=x11 exec java -jar $plugins/org.eclipse.equinox.launcher_*.jar -configuration $run/configuration \
	-data $run/workspace -application org.eclipse.ui.ide.workbench -consoleLog -noSplash "$@"
