#!/usr/bin/env bash
# Starts stubs/StandIn.java, the stand-in for the SMS gateway, WeChat, WeChat Pay and Youzan, in the background
# unless it answers already; makes the keys and certificates it needs once.
set -e
cd "$(dirname "$0")"
S=/data/app/stand-in C=/data/app/certv3
mkdir -p $S $C
[ -f $S/server.p12 ] || keytool -genkeypair -keystore $S/server.p12 -storepass stand-in -alias server -keyalg RSA -dname CN=localhost -validity 3650
cert() { openssl req -x509 -newkey rsa:2048 -nodes -days 3650 -subj "/CN=$1" -keyout "$2" -out "$3" 2>/dev/null; }
[ -f $C/apiclient_key.pem ] || cert merchant $C/apiclient_key.pem $C/apiclient_cert.pem
[ -f $S/platform_key.pem ] || cert platform $S/platform_key.pem $S/platform_cert.pem
[ -f $C/cert.pem ] || cp $S/platform_cert.pem $C/cert.pem
up() { curl -skf 'https://127.0.0.1/sms/last?mobile=0' >/dev/null; }
up && exit 0
nohup java StandIn.java "$(sed -n 's/^ *apiKey: *//p' ../src/main/resources/application.yml)" >$S/stand-in.log 2>&1 &
for _ in $(seq 60); do up && exit 0; sleep 1; done
exit 1
