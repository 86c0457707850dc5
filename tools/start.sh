#!/bin/bash
# Starts the app in Robolectric: MainApplication from the manifest, then the launcher activity, or the
# activity that the manifest resolves for a deep link (tools/start.sh 'scheme://host/path'), or an
# activity class (tools/start.sh com.example.SomeActivity). Prints the screen and saves target/screen.png.
# The stand-in servers of stubs/ answer from stubs/start-data.json; settings after the link win
# (tools/start.sh 'shopapp://home' -Dvaldatec.api.url=https://127.0.0.1:8443/).
set -euo pipefail
cd "$(dirname "$0")/.."
bash tools/prepare-android.sh
mvn -B -q test -Dtest=AppStartTest -Dsurefire.failIfNoSpecifiedTests=false -Dstart.target="${1:-}" \
  -Dsurefire.printSummary=false -Dvaldatec.doh.url= -Dvaldatec.attestation.url= "${@:2}"
