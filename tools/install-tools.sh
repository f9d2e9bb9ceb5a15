#!/usr/bin/env bash
# Installs the Debian tools that compile Android resources without an Android SDK.
set -euo pipefail
if command -v aapt >/dev/null 2>&1 && [ -f /usr/share/android-framework-res/framework-res.apk ]; then
  exit 0
fi
export DEBIAN_FRONTEND=noninteractive
apt-get update -qq
apt-get install -y -qq --no-install-recommends aapt android-framework-res
