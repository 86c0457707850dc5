#!/bin/bash
# Starts the app in Robolectric: MainApplication from the manifest, then the launcher activity, or the
# activity that the manifest resolves for a deep link (tools/start.sh 'scheme://host/path'), or an
# activity class (tools/start.sh com.example.SomeActivity). Prints the screen and saves target/screen.png.
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/prepare-android.sh
mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -Dstart.target="${1:-}" \
  -Dsurefire.printSummary=false
