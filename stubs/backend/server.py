#!/usr/bin/env python3
"""Stand-in for the venue/music backend, the trivia schedule service, the tournament web service and
(through iris.py) the Iris realtime server, written from this app's callers (K/barlink/service/*Impl.kt
and part 2's Volley services). In-memory state seeded from seed.json; replies are computed from state.

    python3 stubs/backend/server.py [--port N] [--iris-port M] [--trivia-scale S] [--song-seconds T]

Port 0 picks a free port. Prints one line "stub backend http://127.0.0.1:PORT/ iris 127.0.0.1:IRISPORT"
and stops on SIGTERM or when stdin closes. Admin calls (tests): GET /_stub/state, POST /_stub/payments
{"pay": true}, /_stub/flags {...}, /_stub/version {"minimum": "x"}, /_stub/advance {"deviceId": "5001"},
/_stub/wallet {"playerId": 100, "balance": 0}, /_stub/provider {"provider": "ADYEN"}, /_stub/reset.
"""
import argparse, base64, copy, json, math, os, re, secrets, signal, stat, struct, sys, threading, time, traceback, zlib
from datetime import datetime, timezone
from zoneinfo import ZoneInfo
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import urlsplit, parse_qsl

HERE = os.path.dirname(os.path.abspath(__file__))
API_PREFIX = "/mobileserver/mobile/"
SCHEDULE_PATH = "/tapcontentwebservices/external/triviaScheduleExt/getForLocations/trivia"
TOURNAMENT_PREFIX = "/tournamentwebservices/external/tournament/"
MUSIC, TRIVIA, ARCADE = 1, 4, 9
TEXT_PARAMS = {"authentication", "searchString", "name", "promoCode", "email", "username", "password", "barcodeText", "tvId"}


class Fail(Exception):
    """A reply with a non-zero result code (and optional extra fields)."""
    def __init__(self, code, **extra):
        super().__init__(code)
        self.reply = dict(extra, result=code)


def server_time(ts=None):
    """Server date format the app reads (DateFormatType.BarLinkFromServer), in the server's zone
    (BaseLocaleHandler.serverTimeZone of the US region), as the app reads it."""
    return datetime.fromtimestamp(ts or time.time(), ZoneInfo("America/New_York")).strftime("%m/%d/%Y %H:%M:%S")


def iso_time(ts=None):
    return datetime.fromtimestamp(ts or time.time(), timezone.utc).strftime("%Y-%m-%dT%H:%M:%SZ")


def png_of_bits(text, module=4):
    """A small grayscale PNG: one row of 8 modules per byte of text, black for a 1 bit."""
    data = text.encode("utf-8") or b"\0"
    size = 8 * module
    raw = bytearray()
    for byte in data:
        row = bytearray()
        for bit in range(8):
            row += bytes([0 if byte & (0x80 >> bit) else 255]) * module
        raw += (b"\0" + row) * module
    def chunk(kind, body):
        return struct.pack(">I", len(body)) + kind + body + struct.pack(">I", zlib.crc32(kind + body) & 0xffffffff)
    return (b"\x89PNG\r\n\x1a\n" + chunk(b"IHDR", struct.pack(">IIBBBBB", size, len(data) * module, 8, 0, 0, 0, 0))
            + chunk(b"IDAT", zlib.compress(bytes(raw))) + chunk(b"IEND", b""))


def miles(a_lat, a_lng, b_lat, b_lng):
    p1, p2 = math.radians(a_lat), math.radians(b_lat)
    dp, dl = p2 - p1, math.radians(b_lng - a_lng)
    h = math.sin(dp / 2) ** 2 + math.cos(p1) * math.cos(p2) * math.sin(dl / 2) ** 2
    return 3958.8 * 2 * math.asin(math.sqrt(h))


def as_int(value, default=None):
    try:
        return int(value)
    except (TypeError, ValueError):
        return default


class State:
    """Everything the backend knows; all access goes through self.lock."""

    def __init__(self, seed_path, song_seconds):
        self.lock = threading.RLock()
        self.seed_path, self.song_seconds = seed_path, song_seconds
        self.base_url = ""
        self.on_queue_change = lambda location_id: None   # set by iris.py (jam broadcast)
        self.trivia_status = lambda: None                  # set by iris.py (current game start)
        self.reset()

    def reset(self):
        with self.lock:
            seed = json.load(open(self.seed_path, encoding="utf-8"))
            self.seed = seed
            self.currency = seed["currency"]
            self.venues = {v["id"]: v for v in copy.deepcopy(seed["venues"])}
            self.devices = {}
            for v in self.venues.values():
                for d in v["devices"]:
                    d["locationId"] = v["id"]
                    d.update(queue=[], nowPlaying=None, startedAt=0.0)
                    self.devices[d["deviceId"]] = d
            self.artists = {a["artistId"]: a for a in seed["artists"]}
            self.albums = {a["albumId"]: a for a in seed["albums"]}
            self.songs = {s["songId"]: s for s in seed["songs"]}
            self.videos = {v["videoId"]: v for v in seed["videos"]}
            self.video_of_song = {v["songId"]: v for v in seed["videos"]}
            self.lists = seed["venueLists"]
            self.featured = {p["id"]: p for p in seed["featuredPlaylists"]}
            self.venue_playlists = {p["playlistId"]: p for p in seed["venuePlaylists"]}
            self.promos = {p["code"].upper(): p for p in seed["promoCodes"]}
            self.policies = seed["policies"]   # the current version of each policy
            self.players = {}
            for a in seed["accounts"]:
                self.new_player(a["email"], a["username"], a["password"], a["balance"], a.get("validated", False), a["playerId"],
                                a.get("policiesTold"))
            self.next_id = 1000
            self.pending_payments = {}
            self.nonces = {}   # Braintree stand-in: card nonce -> card
            self.pay = False
            self.provider = "BRAINTREE"   # the card gateway of every account (transaction/provider/get)
            self.min_version, self.latest_version = "0", "0"
            self.flags = {"SONG_QUEUE": True, "AUTO_RELOAD": True, "AUTO_RELOAD_PROMPT": False, "REFER_A_FRIEND": True,
                          "SUPPORT_ALBUM_SEARCH": True, "AMI_PLAY_APP_FEEDBACK": True, "AMI_PLAY_CHAT_SUPPORT": True,
                          "AMI_PLAY_PREDICTIVE_SEARCH": True, "AMI_PLAY_SEARCH_CLICK_TRACKING": False}
            self.tournaments = {t["tournamentId"]: dict(t, players={}) for t in seed["tournaments"]}
            self.records = []   # feedback, firebase info, notification tokens, ad clicks, support chats

    def new_id(self):
        self.next_id += 1
        return self.next_id

    def new_player(self, email, username, password, balance=0, validated=False, pid=None, told=None):
        pid = pid or self.new_id()
        self.players[pid] = dict(
            playerId=pid, email=email, username=username, password=password, token=secrets.token_hex(16),
            validated=validated, wallet=balance, venue={}, checkedIn=None, recent=[], favVenues=[], favSongs=[],
            playlists={}, transactions=[], promosUsed=[], referralCode="R%d%s" % (pid, secrets.token_hex(2).upper()),
            referredBy=None, createdAt=time.time(), sso=[], migrationAlerts=[], paymentMethods=[], defaultMethod=None,
            autoReload=dict(enabled=False, currency=self.currency, amount=1000, lastModified="", minAmountThreshold=500),
            notify=dict(songPurchaseConfirmation=True, notifications=[
                dict(name="Song played", description="When your song plays", optIn=True, notificationType="SONG_PLAYED",
                     receiver=dict(receiverType="player", receiverId=pid)),
                dict(name="Promotions", description="News and offers", optIn=False, notificationType="PROMOTIONS",
                     receiver=dict(receiverType="player", receiverId=pid))]),
            prefs={}, chatsLeft=self.seed.get("chatLimit", 5), policiesTold=dict(told or self.policies))
        return self.players[pid]

    def by_login(self, login):
        login = (login or "").strip().lower()
        return next((p for p in self.players.values() if login in (p["email"].lower(), p["username"].lower())), None)

    # ---- music ------------------------------------------------------------------------------------------
    def image(self, kind, ident):
        return "%s_stub/img/%s/%s.png" % (self.base_url, kind, ident)

    def artist_json(self, aid):
        a = self.artists[aid]
        songs = [s for s in self.songs.values() if self.albums[s["albumId"]]["artistId"] == aid]
        return dict(artistId=aid, artistName=a["artistName"], songCount=len(songs),
                    albumCount=sum(1 for al in self.albums.values() if al["artistId"] == aid),
                    videoCount=sum(1 for s in songs if s["songId"] in self.video_of_song),
                    imageUrl=self.image("artist", aid), playCount=sum(s.get("playCount", 0) for s in songs), blocked=False)

    def album_json(self, alid):
        al = self.albums[alid]
        songs = [s for s in self.songs.values() if s["albumId"] == alid]
        return dict(albumId=alid, albumName=al["albumName"], artistId=al["artistId"],
                    artistName=self.artists[al["artistId"]]["artistName"], songCount=len(songs),
                    imageUrl=self.image("album", alid), explicit=any(s.get("explicit") for s in songs),
                    releaseYear=al.get("releaseYear", 0), playCount=sum(s.get("playCount", 0) for s in songs), blocked=False)

    def video_json(self, vid):
        v = self.videos[vid]
        s = self.songs[v["songId"]]
        al = self.albums[s["albumId"]]
        return dict(videoId=vid, songId=s["songId"], title=v["title"], artistId=al["artistId"],
                    artistName=self.artists[al["artistId"]]["artistName"], imageUrl=self.image("video", vid),
                    explicit=s.get("explicit", False), blocked=False, playCount=s.get("playCount", 0), albumName=al["albumName"])

    def song_json(self, sid, track=None):
        s = self.songs[sid]
        al = self.albums[s["albumId"]]
        out = dict(songId=sid, songTitle=s["songTitle"], artistName=self.artists[al["artistId"]]["artistName"],
                   artistId=al["artistId"], albumId=al["albumId"], albumName=al["albumName"],
                   imageUrl=self.image("album", al["albumId"]), blocked=False, explicit=s.get("explicit", False),
                   local=s.get("local", True), playCount=s.get("playCount", 0), trackNum=s.get("trackNum", 0),
                   trackNo=s.get("trackNum", 0), playlistTrackNo=track or 0)
        if sid in self.video_of_song:
            out["video"] = self.video_json(self.video_of_song[sid]["videoId"])
        return out

    def search(self, text):
        t = (text or "").strip().lower()
        songs = [i for i, s in self.songs.items() if t in s["songTitle"].lower()
                 or t in self.artists[self.albums[s["albumId"]]["artistId"]]["artistName"].lower()]
        artists = [i for i, a in self.artists.items() if t in a["artistName"].lower()]
        albums = [i for i, a in self.albums.items() if t in a["albumName"].lower()
                  or t in self.artists[a["artistId"]]["artistName"].lower()]
        by_pop = lambda i: -self.songs[i].get("playCount", 0)
        return sorted(songs, key=by_pop), artists, albums

    # ---- jukebox queue ----------------------------------------------------------------------------------
    def advance(self, dev, force=False, notify=True):
        """Moves the queue on: a song plays for song_seconds, then the next one starts (force ends it now)."""
        changed, now, start = False, time.time(), time.time()
        while True:
            if dev["nowPlaying"] and (force or now - dev["startedAt"] >= self.song_seconds):
                start = now if force else dev["startedAt"] + self.song_seconds
                self.mark(dev["nowPlaying"], itemStatus=0, completionTime=server_time(start))
                dev["nowPlaying"], changed, force = None, True, False
            elif not dev["nowPlaying"] and dev["queue"]:
                dev["nowPlaying"], dev["startedAt"] = dev["queue"].pop(0), start
                self.mark(dev["nowPlaying"], itemStatus=102)
                changed, start = True, now
            else:
                break
        if changed and notify:
            self.on_queue_change(dev["locationId"])
        return changed

    def mark(self, entry, **fields):
        player = self.players.get(entry["playerId"])
        for t in player["transactions"] if player else []:
            if t["id"] == entry["transactionId"]:
                t.update(fields)

    def queue_item_json(self, item):
        return dict(mediaType=2 if item.get("video") else 1, songInfo=self.song_json(item["songId"]),
                    priority=item.get("priority", False))

    # ---- venues -----------------------------------------------------------------------------------------
    def device_json(self, dev, include_song=True):
        d = dict(deviceId=dev["deviceId"], deviceType=dev["deviceType"], deviceName=dev.get("deviceName", ""), canInteract=True)
        if dev["deviceType"] == MUSIC:
            self.advance(dev)
            d.update(mode=0, reasonMessage="", reasonMessageEndTime="", canInteractReason="", priority=True,
                     basePrice=dev["basePrice"], priorityPrice=dev["priorityPrice"], downloadPrice=dev["downloadPrice"],
                     isFreeplay=False, videoPrice=dev.get("videoPrice", dev["basePrice"]), canPlayVideo=bool(self.videos),
                     currency=self.currency, pricing=dev["pricing"], nowPlayingType=1, dynamicPricingOn=False)
            if include_song and dev["nowPlaying"]:
                d["nowPlayingSongInfo"] = self.song_json(dev["nowPlaying"]["songId"])
        elif dev["deviceType"] == TRIVIA:
            d.update(mode=0, isDemo=False, gameChannel=True)
        else:
            d.update(locationId=dev["locationId"], currency=self.currency, imageUrl=self.image("game", dev["deviceId"]),
                     pricing=dev.get("pricing", []))
        return d

    def venue_state(self, player, vid):
        return player["venue"].setdefault(str(vid), dict(bonus=0, sessionProgress=0, cashPromo=0))

    def location_json(self, vid, player=None, origin=None):
        v = self.venues[vid]
        vs = self.venue_state(player, vid) if player else dict(bonus=0, sessionProgress=0, cashPromo=0)
        return dict(id=vid, name=v["name"], address1=v["address1"], city=v["city"], state=v["state"], zipcode=v["zipcode"],
                    geocode=dict(lat=v["lat"], lng=v["lng"]), distance=self.distance(v, origin),
                    bonusBalance=vs["bonus"], cashPromoBalance=vs["cashPromo"], sessionProgress=vs["sessionProgress"],
                    isFavorite=bool(player and vid in player["favVenues"]), canInteract=True, currency=self.currency,
                    devices=[self.device_json(d) for d in v["devices"]])

    def location_info_json(self, vid, player=None, origin=None):
        v = self.venues[vid]
        counts = {}
        for d in v["devices"]:
            counts[d["deviceType"]] = counts.get(d["deviceType"], 0) + 1
        return dict(id=vid, name=v["name"], address1=v["address1"], city=v["city"], state=v["state"], zipcode=v["zipcode"],
                    geocode=dict(lat=v["lat"], lng=v["lng"]), distance=self.distance(v, origin), canInteract=True,
                    bonusBalance=self.venue_state(player, vid)["bonus"] if player else 0,
                    isFavorite=bool(player and vid in player["favVenues"]),
                    devices=[dict(deviceType=t, count=c) for t, c in counts.items()], attributes=v.get("attributes", []))

    @staticmethod
    def distance(v, origin):
        if not isinstance(origin, dict) or "lat" not in origin:
            return 0.0
        return round(miles(float(origin["lat"]), float(origin["lng"]), v["lat"], v["lng"]), 2)

    # ---- money ------------------------------------------------------------------------------------------
    def funds_json(self, player, vid):
        vs = self.venue_state(player, vid) if vid in self.venues else dict(bonus=0, sessionProgress=0, cashPromo=0)
        return dict(currency=self.currency, walletBalance=player["wallet"], playerCashPromoBalance=vs["cashPromo"],
                    playerPromoBalance=0, playerBonusBalance=vs["bonus"], playerSessionProgress=vs["sessionProgress"])

    def user_json(self, p):
        return dict(playerId=p["playerId"], authentication=p["token"], username=p["username"], email=p["email"],
                    accountValidated=p["validated"], country="US", state="", city="", language="en", cannotAddFunds=False,
                    wallets=[dict(currency=self.currency, balance=p["wallet"])], paypalAvailable=False, venmoAvailable=False)

    def add_payment(self, p, amount, credits, method="Visa", last4="1111"):
        p["wallet"] += amount
        tx = dict(id=self.new_id(), transactionType=1, amount=amount, paymentType=1, startTime=server_time(),
                  completionTime=server_time(), sourceDeviceId="", sourceDeviceType=MUSIC, accNumber=last4,
                  cardType=method, status=0, currency=self.currency, credits=credits)
        first = not any(t["transactionType"] == 1 for t in p["transactions"])
        p["transactions"].insert(0, dict(tx, at=time.time()))
        referrer = self.players.get(p["referredBy"])
        if first and referrer:   # a referred friend's first payment pays the referral amount to the referrer
            referrer["wallet"] += self.seed.get("referralAmountCents", 0)
        return tx


STATE: State = None
ROUTES = []


def route(pattern):
    def deco(fn):
        ROUTES.append((re.compile("^" + pattern + "$"), fn))
        return fn
    return deco


def auth(p, required=True):
    """In-band auth: playerId + authentication. Unknown player -> 26, wrong or missing token -> 9."""
    pid = as_int(p.get("playerId"))
    if pid is None:
        if required:
            raise Fail(19)
        return None
    player = STATE.players.get(pid)
    if player is None:
        raise Fail(26)
    token = p.get("authentication")
    if token != player["token"]:
        if required or token is not None:
            raise Fail(9)
        return None
    return player


def basic_auth(headers):
    """Trivia/tournament services: HTTP Basic mobilePlayer_{id}:{token}."""
    h = headers.get("Authorization", "")
    try:
        user, token = base64.b64decode(h.split(" ", 1)[1]).decode().split(":", 1)
        return auth({"playerId": user.replace("mobilePlayer_", ""), "authentication": token})
    except Fail:
        raise
    except Exception:
        raise Fail(9)


def sorted_songs(ids, p):
    """sortBy such as "song.title" / "title" / "popularity", sortOrder asc|desc (default: as listed)."""
    by, desc = str(p.get("sortBy") or ""), str(p.get("sortOrder") or "").lower().startswith("desc")
    if "title" in by:
        return sorted(ids, key=lambda i: STATE.songs[i]["songTitle"].lower(), reverse=desc)
    if "popularity" in by or "playCount" in by:
        return sorted(ids, key=lambda i: STATE.songs[i].get("playCount", 0), reverse=not str(p.get("sortOrder") or "").lower().startswith("asc"))
    return ids


def page_of(items, p, default_size=40):
    size = max(1, as_int(p.get("resultsPerPage"), default_size))
    page = max(1, as_int(p.get("page"), 1))
    return items[(page - 1) * size: page * size]


def venue_of(p, key="locationId"):
    vid = as_int(p.get(key))
    if vid not in STATE.venues:
        raise Fail(24)
    return vid


def check_rules(email=None, username=None, password=None, exclude=None):
    rules = STATE.seed["validationRules"]
    for value, name, bad, dup in ((email, "email", 5, 6), (username, "username", 3, 4), (password, "password", 7, None)):
        if value is None:
            continue
        r = rules[name]
        if not (r["minLength"] <= len(value) <= r["maxLength"]) or not re.match(r["regex"], value.lower()):
            raise Fail(bad)
        if dup and any(q is not exclude and q[name].lower() == value.lower() for q in STATE.players.values()):
            raise Fail(dup)


# ---------------------------------------------------------------------------------------------- config
@route(r"config/v2/getServiceKeys")
def service_keys(p, m, h):
    return {s: "stub-%s-key" % s for s in p.get("services") or []}


def version_tuple(v):
    return tuple(as_int(x, 0) for x in re.findall(r"\d+", str(v))) or (0,)


@route(r"version/check/(?P<v>[^/]+)")
def version_check(p, m, h):
    v = version_tuple(m["v"])
    STATE.records.append(dict(kind="versionCheck", version=m["v"], at=iso_time()))
    action = 2 if v < version_tuple(STATE.min_version) else 1 if v < version_tuple(STATE.latest_version) else 0
    return dict(action=action)


@route(r"config/getFeatureFlags")
def feature_flags(p, m, h):
    wanted = p.get("featureFlags") or list(STATE.flags)
    return dict(featureFlags={k: STATE.flags.get(k, False) for k in set(wanted) | set(STATE.flags)})


@route(r"policy")
def policy(p, m, h):
    """The page of the policies changed since the player was last told of them, once; the second-to-last segment of
    its URL names them (privacy, termsOfService or privacyAndTermsOfService). Nothing new: an empty reply."""
    player = auth(p)
    changed = [k for k, v in STATE.policies.items() if player["policiesTold"].get(k) != v]
    if not changed:
        return None
    player["policiesTold"].update(STATE.policies)
    name = "privacyAndTermsOfService" if len(changed) > 1 else changed[0]
    return dict(content=dict(pages=[dict(pageType="webView", assets=[dict(
        type="html", assetURL=STATE.base_url + "_stub/policy/%s/%s.html" % (name, max(STATE.policies[k] for k in changed)))])]))


@route(r"(analytics/updateFirebaseInfo|user/registerForNotifications|user/updateDeviceNotificationStatus|ad/v2/click|geofence/recordEvent)")
def record_only(p, m, h):
    STATE.records.append(dict(kind=m.group(1), params=p, at=iso_time()))
    return {}


@route(r"user/storeFeedback")
def store_feedback(p, m, h):
    auth(p)
    STATE.records.append(dict(kind="feedback", params=p, at=iso_time()))
    return {}


@route(r"menu/displayMessages/getDisplayMessage")
def display_messages(p, m, h):
    auth(p, required=False)
    if p.get("messageId"):   # one message (a push's dynamic message): its web page, as the app's message dialog shows it
        return dict(template="webView", content=dict(pages=[dict(pageType="webView", assets=[dict(
            type="html", assetURL=STATE.base_url + "mobile/assets/template/messages/%s.html" % p["messageId"])])]))
    return dict(displayMessages=[])


ONBOARDING_PAGES = [("Welcome", "Find your venue", "Play music, trivia and games at your venue.", "Next", "GoToNextPage"),
                    ("Your account", "Credits and playlists", "Create an account to keep your credits and playlists.", "Done", "GoToNextPage")]


@route(r"menu/displayMessages/template/(?P<path>.+)")
def display_template(p, m, h):
    if m.group("path").startswith("onboarding/v2/"):   # part 2's onboarding: pages of image banners (DialogDataFactory)
        return dict(content=dict(pages=[dict(pageType="json", assets=[dict(type="json", data=dict(
            title=title, imgUrl="", subtitle=subtitle, description=text,
            buttons=[dict(text=button, navigationAction="app://" + action)]))]) for title, subtitle, text, button, action in ONBOARDING_PAGES]))
    return dict(pages=[dict(title="Welcome", text="Play music, trivia and games at your venue.")])


# ---------------------------------------------------------------------------------------------- login
@route(r"user/getAccountValidationRules")
def validation_rules(p, m, h):
    return STATE.seed["validationRules"]


@route(r"user/login")
def login(p, m, h):
    player = STATE.by_login(p.get("id") or p.get("email") or p.get("username"))
    if player is None:
        raise Fail(18 if "@" in str(p.get("id", "")) else 17)
    if p.get("password") != player["password"]:
        raise Fail(8)
    return dict(playerId=player["playerId"], authentication=player["token"])


@route(r"user/create(/(?P<promo>[^/]*))?")
def create_user(p, m, h):
    email, username, password = p.get("email"), p.get("username"), p.get("password")
    if not email or not password:
        raise Fail(13)
    username = username or re.sub(r"[^a-z0-9_.]", "", email.split("@")[0].lower()) + str(len(STATE.players))
    check_rules(email, username, password)
    player = STATE.new_player(email, username, password)
    result = promo_on_create(player, p)
    return dict(result=result, authentication=player["token"], playerId=player["playerId"], walletBalance=player["wallet"],
                bonusBalance=0, email=email)


def promo_on_create(player, p):
    """Referral or promo code sent with a sign-up; the account stays created when it is refused."""
    code = (p.get("referralCode") or p.get("promoCode") or p.get("code") or "").strip()
    if not code:
        return 0
    referrer = next((q for q in STATE.players.values() if q["referralCode"] == code), None)
    if referrer is not None:
        player["referredBy"] = referrer["playerId"]
        return 0
    promo = STATE.promos.get(code.upper())
    if promo is None:
        return 62 if p.get("referralCode") else 31
    player["wallet"] += promo["amount"]
    player["promosUsed"].append(promo["code"])
    return 0


@route(r"password/v2/reset")
def reset_password(p, m, h):
    player = STATE.by_login(p.get("email") or p.get("username"))
    if player is None:
        raise Fail(18)
    STATE.records.append(dict(kind="passwordReset", playerId=player["playerId"], at=iso_time()))
    return {}


def sso_email(p):
    """Sign-in stand-in: the provider token is the account e-mail (or a name that becomes one)."""
    token = str(p.get("providerToken") or p.get("ssoToken") or "")
    if token.startswith("sso-"):
        token = token[4:].split(":", 1)[-1]     # SSO/v2/verify's token: sso-PROVIDER:email
    if not token:
        raise Fail(104)
    return token if "@" in token else "%s@sso.example" % re.sub(r"[^a-z0-9]", "", token.lower())[:20]


@route(r"SSO/(v2/)?verify")
def sso_verify(p, m, h):
    email = sso_email(p)
    player = STATE.by_login(email)
    # no account: SSO/v2/verify's caller reads playerId 0, SSO/verify's (GuestUserServiceImpl) the unset -2147483647
    return dict(emailAddress=email, ssoToken="sso-%s:%s" % (p.get("provider", "GOOGLE"), email),
                playerId=player["playerId"] if player else 0 if m.group(1) else -2147483647)


@route(r"SSO/(v2/)?login")
def sso_login(p, m, h):
    email, provider = sso_email(p), p.get("provider", "GOOGLE")
    player = next((q for q in STATE.players.values() if (provider, email) in [tuple(x) for x in q["sso"]]), None)
    if player is None:
        raise Fail(502)
    return dict(playerId=player["playerId"], authentication=player["token"])


@route(r"SSO/register(/(?P<promo>[^/]*))?")
def sso_register(p, m, h):
    email = sso_email(p)
    existing = STATE.by_login(email)
    if existing is not None:
        raise Fail(6, playerId=existing["playerId"], email=email)
    username = re.sub(r"[^a-z0-9_.]", "", email.split("@")[0].lower())[:16] or "player"
    while STATE.by_login(username):
        username += "1"
    player = STATE.new_player(email, username, p.get("password") or secrets.token_hex(8), validated=True)
    token = str(p.get("ssoToken") or "")      # the app sends no provider here: it is the one its verify token names
    player["sso"].append([p.get("provider") or (token[4:].split(":")[0] if token.startswith("sso-") and ":" in token else "GOOGLE"), email])
    result = promo_on_create(player, p)
    return dict(result=result, authentication=player["token"], playerId=player["playerId"], walletBalance=player["wallet"], email=email)


@route(r"SSO/link")
def sso_link(p, m, h):
    player = auth(p)
    link = [p.get("provider", "GOOGLE"), sso_email(p)]
    if any(link[0] == x[0] for x in player["sso"]):
        raise Fail(503)
    player["sso"].append(link)
    return {}


@route(r"SSO/list")
def sso_list(p, m, h):
    return dict(links=[dict(provider=x[0], email=x[1]) for x in auth(p)["sso"]])


# ---------------------------------------------------------------------------------------------- user
@route(r"user/(v2/)?get")
def get_user(p, m, h):
    return STATE.user_json(auth(p))


@route(r"user/resendValidation")
def resend_validation(p, m, h):
    player = auth(p)
    STATE.records.append(dict(kind="validationMail", playerId=player["playerId"], at=iso_time()))
    return {}


@route(r"user/update")
def update_user(p, m, h):
    player = auth(p)
    check_rules(p.get("email"), p.get("username"), exclude=player)
    if p.get("email") and p["email"] != player["email"]:   # the app sends the unchanged email with a new username
        player["email"], player["validated"] = p["email"], False
    if p.get("username"):
        player["username"] = p["username"]
    return STATE.user_json(player)


@route(r"password/update")
def update_password(p, m, h):
    player = auth(p)
    if p.get("oldPassword") != player["password"]:
        raise Fail(8)
    check_rules(password=p.get("newPassword") or "")
    player["password"], player["token"] = p["newPassword"], secrets.token_hex(16)
    return dict(authentication=player["token"], playerId=player["playerId"])


@route(r"user/getNotificationPreferences")
def get_notifications(p, m, h):
    return auth(p)["notify"]


@route(r"user/setNotificationPreferences")
def set_notifications(p, m, h):
    player = auth(p)
    if "songPurchaseConfirmation" in p:
        player["notify"]["songPurchaseConfirmation"] = bool(p["songPurchaseConfirmation"])
    for change in p.get("notifications") or []:
        for n in player["notify"]["notifications"]:
            if n["notificationType"] == change.get("notificationType"):
                n["optIn"] = bool(change.get("optIn"))
    return player["notify"]


@route(r"user/getPlayerPreferences")
def get_player_prefs(p, m, h):
    player = auth(p)
    prefs = dict(player["prefs"], auto_reload_enabled=str(player["autoReload"]["enabled"]).lower(),
                 auto_reload_amount=str(player["autoReload"]["amount"]), auto_reload_currency=STATE.currency)
    return dict(playerPreferences=[dict(name=k, value=v) for k, v in prefs.items()])


@route(r"user/setPlayerPreferences")
def set_player_prefs(p, m, h):
    player = auth(p)
    prefs = p.get("playerPreferences") or []
    for k, v in ((e.get("name"), e.get("value")) for e in prefs):
        if k == "auto_reload_enabled":
            player["autoReload"]["enabled"] = str(v).lower() == "true"
        elif k == "auto_reload_amount":
            player["autoReload"]["amount"] = as_int(v, player["autoReload"]["amount"])
        else:
            player["prefs"][k] = str(v)
    return get_player_prefs(p, m, h)


@route(r"user/refer/valid")
def refer_valid(p, m, h):
    auth(p)
    return dict(blocked=False, blockedMsg=None)


@route(r"user/refer/get")
def refer_code(p, m, h):
    return dict(code=auth(p)["referralCode"])


@route(r"user/refer/amount")
def refer_amount(p, m, h):
    return dict(amount=STATE.seed.get("referralAmountCents", 0))


@route(r"user/refer/status")
def refer_status(p, m, h):
    me = auth(p)["playerId"]
    friends = [q for q in STATE.players.values() if q["referredBy"] == me]
    paid = lambda q: [t for t in q["transactions"] if t["transactionType"] == 1]
    pending = [dict(email=q["email"], createdDate=iso_time(q["createdAt"])) for q in friends if not paid(q)]
    done = [dict(email=q["email"], completionDate=iso_time(paid(q)[-1]["at"])) for q in friends if paid(q)]
    return dict(pending=pending, successful=done)


@route(r"barcode/QRcode")
def qr_code(p, m, h):
    auth(p, required=False)
    return dict(image=base64.b64encode(png_of_bits(str(p.get("barcodeText", "")))).decode())


@route(r"user/logout")
def logout(p, m, h):
    player = auth(p)
    player["token"] = secrets.token_hex(16)
    return {}


@route(r"user/anonymity/register")
def delete_account(p, m, h):
    player = auth(p)
    del STATE.players[player["playerId"]]
    return {}


@route(r"user/fundsBalance")
def funds_balance(p, m, h):
    return STATE.funds_json(auth(p), as_int(p.get("locationId")))


@route(r"user/migrationAlert")
def migration_alert(p, m, h):
    player = auth(p)
    if h.command == "DELETE":
        player["migrationAlerts"] = [a for a in player["migrationAlerts"] if p.get("alertType") not in (None, a)]
    return dict(alertTypes=player["migrationAlerts"])


@route(r"user/chatLimit/get/?")
def chat_limit(p, m, h):
    return dict(remainingChats=auth(p)["chatsLeft"])


@route(r"user/storeSupportChat")
def store_chat(p, m, h):
    player = auth(p)
    player["chatsLeft"] = max(0, player["chatsLeft"] - 1)
    STATE.records.append(dict(kind="supportChat", playerId=player["playerId"], params=p, at=iso_time()))
    return dict(remainingChats=player["chatsLeft"])


@route(r"transaction/v3/get")
def transactions(p, m, h):
    player = auth(p)
    types = p.get("purchaseTypes")
    types = types if isinstance(types, list) else [types] if types is not None else None
    items = [t for t in player["transactions"] if types is None or (t["transactionType"] == 0 and t["itemType"] in types)]
    return dict(transactions=page_of(items, p))


# ---------------------------------------------------------------------------------------------- venues
@route(r"location/checkin")
def checkin(p, m, h):
    player = auth(p, required=False)
    vid = venue_of(p)
    if player:
        player["checkedIn"] = vid
        player["recent"] = [vid] + [v for v in player["recent"] if v != vid]
    return dict(location=STATE.location_json(vid, player, p.get("geocode")))


@route(r"location/checkout")
def checkout(p, m, h):
    player = auth(p, required=False)
    if player:
        player["checkedIn"] = None
    return {}


@route(r"location/id/(?P<id>-?\d+)")
def location_details(p, m, h):
    player = auth(p, required=False)
    vid = as_int(m["id"])
    if vid not in STATE.venues:
        raise Fail(24)
    return STATE.location_json(vid, player, p.get("geocode"))


@route(r"device/get/(?P<id>[^/]+)")
def device_details(p, m, h):
    auth(p, required=False)
    dev = STATE.devices.get(m["id"])
    if dev is None:
        raise Fail(25)
    return STATE.device_json(dev, p.get("includeSong") not in (False, "false"))


@route(r"location/v\d/search")
def location_search(p, m, h):
    player = auth(p, required=False)
    name = (p.get("name") or "").strip().lower()
    origin = p.get("geocode")
    found = [v for v in STATE.venues.values() if not name or name in v["name"].lower() or name in v["city"].lower()]
    found.sort(key=lambda v: (STATE.distance(v, origin), v["name"]))
    return dict(locations=[STATE.location_info_json(v["id"], player, origin) for v in page_of(found, p)])


@route(r"location/v\d/recent")
def location_recent(p, m, h):
    player = auth(p)
    return dict(locations=[STATE.location_info_json(v, player, p.get("geocode")) for v in player["recent"] if v in STATE.venues])


@route(r"favorites/locations/v\d/get")
def location_favorites(p, m, h):
    player = auth(p)
    return dict(locations=[STATE.location_info_json(v, player, p.get("geocode")) for v in player["favVenues"] if v in STATE.venues])


@route(r"favorites/locations/set")
def set_location_favorite(p, m, h):
    player = auth(p)
    vid = venue_of(p)
    player["favVenues"] = [v for v in player["favVenues"] if v != vid] + ([vid] if p.get("favorite") in (True, "true") else [])
    return {}


@route(r"promo/(v2/)?redeemCode")
def redeem_promo(p, m, h):
    player = auth(p)
    vid = as_int(p.get("locationId"))
    promo = STATE.promos.get(str(p.get("promoCode", "")).strip().upper())
    if promo is None:
        raise Fail(31)
    if promo["code"] in player["promosUsed"]:
        raise Fail(61)
    player["promosUsed"].append(promo["code"])
    if promo["promoType"] == "CASH" or vid not in STATE.venues:
        player["wallet"] += promo["amount"]
        balance = player["wallet"]
    else:
        vs = STATE.venue_state(player, vid)
        vs["bonus"] += promo["amount"]
        balance = vs["bonus"]
    # the app shows bonusCreditsAdded as credits: the amount in plays of the venue's jukebox
    credits = promo["amount"] // max(1, (music_device(p) or {}).get("basePrice", 50))
    bonus = STATE.venue_state(player, vid)["bonus"] if vid in STATE.venues else 0   # the older promo/redeemCode's reader
    return dict(promoCode=promo["code"], bonusCreditsAdded=credits, balance=balance, bonusBalance=bonus,
                promoExpiration=promo["expires"], promoType=promo["promoType"])


@route(r"ad/v\d/get")
def ads(p, m, h):
    vid = as_int(p.get("locationId"), 0)
    limit = max(1, as_int(p.get("limit"), 3))
    items = []
    for i, aid in enumerate(sorted(STATE.artists)[:limit]):
        items.append(dict(id=vid * 100 + i + 1, imageWidth=as_int(p.get("width"), 320) or 320, imageHeight=100,
                          image=base64.b64encode(png_of_bits("ad %d" % aid)).decode(), action=dict(adAction=2, value=str(aid))))
    return dict(mobileAdsData=items)


# ---------------------------------------------------------------------------------------------- music
def music_device(p):
    for key in ("deviceId", "destinationDeviceId", "deviceTypeId"):
        dev = STATE.devices.get(str(p.get(key)))
        if dev and dev["deviceType"] == MUSIC:
            return dev
    vid = as_int(p.get("locationId"))
    if vid in STATE.venues:
        return next(d for d in STATE.venues[vid]["devices"] if d["deviceType"] == MUSIC)
    return None


@route(r"menu/locationLists/(v2/)?getMetadata")
def list_metadata(p, m, h):
    lists = []
    for i, l in enumerate(STATE.lists):
        lists.append(dict(identifier=l["identifier"], displayTitle=l["displayTitle"], listType=l["listType"],
                          displayType=l["displayType"], selectionCode=l["selectionCode"], ranked=l.get("ranked", False),
                          imageUrl="", imageCropType=l.get("imageCropType", "square"), sequence=i + 1))
    return dict(lists=lists)


def featured_json(fid, with_items=False):
    f = STATE.featured[fid]
    out = dict(id=fid, title=f["title"], description=f["description"], author=f["author"], itemsCount=len(f["songIds"]),
               imageUrl=STATE.image("playlist", fid), imageCaption=f["title"], sequence=fid)
    if with_items:
        out["items"] = [STATE.song_json(s, i + 1) for i, s in enumerate(f["songIds"])]
    return out


def venue_playlist_json(pid, with_songs=False):
    vp = STATE.venue_playlists[pid]
    out = dict(playlistId=pid, title=vp["title"], creator=vp["creator"], imageUrl=STATE.image("playlist", pid))
    if with_songs:
        out["songs"] = [STATE.song_json(s, i + 1) for i, s in enumerate(vp["songIds"])]
    return out


@route(r"menu/locationLists/getData")
def list_data(p, m, h):
    l = next((x for x in STATE.lists if x["identifier"] == p.get("listIdentifier")), None)
    if l is None:
        raise Fail(2)
    ranks = lambda i: dict(rank=i + 1) if l.get("ranked") else {}   # a ranked list (a chart) numbers its songs
    data = ([dict(STATE.song_json(s, i + 1), **ranks(i)) for i, s in enumerate(l.get("songIds", []))]
            + [STATE.artist_json(a) for a in l.get("artistIds", [])]
            + [STATE.album_json(a) for a in l.get("albumIds", [])]
            + [featured_json(f) for f in l.get("featuredPlaylistIds", [])]
            + [venue_playlist_json(v) for v in l.get("venuePlaylistIds", [])])
    return dict(listData=data)


@route(r"media/v2/artist/(?P<id>\d+)")
def artist_page(p, m, h):
    aid = as_int(m["id"])
    if aid not in STATE.artists:
        raise Fail(2)
    songs = [s for s in STATE.songs if STATE.albums[STATE.songs[s]["albumId"]]["artistId"] == aid]
    albums = [a for a in STATE.albums if STATE.albums[a]["artistId"] == aid]
    videos = [STATE.video_of_song[s]["videoId"] for s in songs if s in STATE.video_of_song]
    return dict(artists=[STATE.artist_json(aid)], songs=[STATE.song_json(s) for s in page_of(sorted_songs(songs, p), p)],
                albums=[STATE.album_json(a) for a in page_of(albums, p)], videos=[STATE.video_json(v) for v in videos],
                songHits=len(songs), albumHits=len(albums), totalHits=len(songs) + len(albums))


@route(r"media/(?P<kind>album|albumdetails)/(?P<id>\d+)")
def album_page(p, m, h):
    alid = as_int(m["id"])
    if alid not in STATE.albums:
        raise Fail(2)
    songs = sorted((s for s in STATE.songs.values() if s["albumId"] == alid), key=lambda s: s.get("trackNum", 0))
    out = dict(albums=[STATE.album_json(alid)])
    if m["kind"] == "album":
        out.update(songs=[STATE.song_json(s["songId"]) for s in songs], songCount=len(songs))
    return out


@route(r"media/song/(?P<id>\d+)")
def song_page(p, m, h):
    sid = as_int(m["id"])
    if sid not in STATE.songs:
        raise Fail(2)
    return dict(songs=[STATE.song_json(sid)])


@route(r"media/search")
def media_search(p, m, h):
    songs, artists, albums = STATE.search(p.get("searchString"))
    videos = [STATE.video_of_song[s]["videoId"] for s in songs if s in STATE.video_of_song]
    return dict(songs=[STATE.song_json(s) for s in page_of(sorted_songs(songs, p), p)], artists=[STATE.artist_json(a) for a in page_of(artists, p)],
                albums=[STATE.album_json(a) for a in page_of(albums, p)], videos=[STATE.video_json(v) for v in videos],
                songHits=len(songs), artistHits=len(artists), albumHits=len(albums), totalHits=len(songs) + len(artists) + len(albums))


@route(r"media/featuredPlaylist/(?P<id>\d+)")
def featured_playlist(p, m, h):
    fid = as_int(m["id"])
    if fid not in STATE.featured:
        raise Fail(2)
    return featured_json(fid, True)


@route(r"playlist/getplaylistdetails/venue")
def venue_playlist(p, m, h):
    pid = as_int(p.get("playlistId"))
    if pid not in STATE.venue_playlists:
        raise Fail(2)
    return dict(playlist=venue_playlist_json(pid, True))


@route(r"device/getPlayQueue/(?P<type>\d+)/(?P<id>[^/]+)")
def play_queue(p, m, h):
    dev = STATE.devices.get(m["id"])
    if dev is None:
        raise Fail(25)
    STATE.advance(dev)
    now = dev["nowPlaying"]
    return dict(nowPlaying=STATE.queue_item_json(now) if now else {},
                playQueue=[STATE.queue_item_json(i) for i in dev["queue"]])


# ---------------------------------------------------------------------------------------------- my music
def playlist_json(pl, with_songs=True):
    songs = [STATE.song_json(s, i + 1) for i, s in enumerate(pl["songIds"])]
    albums = []
    for s in pl["songIds"]:
        a = STATE.album_json(STATE.songs[s]["albumId"])
        if a not in albums:
            albums.append(a)
    out = dict(playlistId=pl["id"], title=pl["title"], songCount=len(songs), albumImages=albums[:4])
    if with_songs:
        out["songs"] = songs
    return out


def my_playlist(player, p, pid=None):
    pl = player["playlists"].get(str(pid if pid is not None else p.get("playlistId")))
    if pl is None:
        raise Fail(2)
    return pl


def check_title(title):
    if title is not None and len(title) > 50:
        raise Fail(49)


@route(r"playlist/getplaylists")
def playlists(p, m, h):
    return dict(playlists=[playlist_json(pl, False) for pl in auth(p)["playlists"].values()])


@route(r"playlist/getplaylistdetails")
def playlist_details(p, m, h):
    return dict(playlist=playlist_json(my_playlist(auth(p), p)))


@route(r"playlist/create")
def create_playlist(p, m, h):
    player = auth(p)
    check_title(p.get("title"))
    pl = dict(id=STATE.new_id(), title=p.get("title") or "My Playlist", songIds=[])
    if as_int(p.get("songId")) in STATE.songs:
        pl["songIds"].append(as_int(p["songId"]))
    player["playlists"][str(pl["id"])] = pl
    return dict(playlist=playlist_json(pl))


@route(r"playlist/(?P<id>\d+)/update")
def update_playlist(p, m, h):
    pl = my_playlist(auth(p), p, m["id"])
    if "title" in p:
        check_title(p["title"])
        pl["title"] = p["title"]
    if "songIds" in p:
        ids = [as_int(s) for s in p["songIds"] or []]
        if any(s not in STATE.songs for s in ids):
            raise Fail(2)
        pl["songIds"] = ids
    return dict(playlist=playlist_json(pl))


@route(r"playlist/(?P<id>\d+)/add")
def add_to_playlist(p, m, h):
    pl = my_playlist(auth(p), p, m["id"])
    sid = as_int(p.get("songId"))
    if sid not in STATE.songs:
        raise Fail(2)
    if sid not in pl["songIds"]:
        pl["songIds"].append(sid)
    return dict(playlist=playlist_json(pl))


@route(r"playlist/delete")
def delete_playlist(p, m, h):
    player = auth(p)
    my_playlist(player, p)
    del player["playlists"][str(p.get("playlistId"))]
    return {}


@route(r"media/getPlayerFavorites")
def favorite_songs(p, m, h):
    return dict(songs=[STATE.song_json(s) for s in page_of(sorted_songs(auth(p)["favSongs"], p), p)])


@route(r"favorites/songs/set")
def set_favorite_song(p, m, h):
    player = auth(p)
    sid = as_int(p.get("songId"))
    if sid not in STATE.songs:
        raise Fail(2)
    player["favSongs"] = [s for s in player["favSongs"] if s != sid]
    if p.get("favorite") in (True, "true"):
        player["favSongs"].insert(0, sid)
    return {}


@route(r"media/checkFavorites")
def check_favorites(p, m, h):
    player = auth(p)
    ids = [as_int(s) for s in p.get("songIdList") or []]
    return dict(favorites=[s for s in ids if s in player["favSongs"]])


# ---------------------------------------------------------------------------------------------- purchase
@route(r"transaction/v\d/purchase")
def purchase(p, m, h):
    player = auth(p)
    fail = lambda code, vc=None: Fail(code, allowRetry=False, **({"validationCode": vc} if vc else {}))
    vid = as_int(p.get("destinationLocationId"))
    if vid not in STATE.venues:
        raise fail(59, 4)
    dev = STATE.devices.get(str(p.get("destinationDeviceId")))
    if dev is None or dev["locationId"] != vid:
        raise fail(59, 6)
    amount, item, item_type = as_int(p.get("amount"), 0), as_int(p.get("itemId")), as_int(p.get("itemType"), 1)
    priority = p.get("priorityPlay") in (True, "true")
    if dev["deviceType"] == MUSIC:
        sid = item if item in STATE.songs else STATE.videos.get(item, {}).get("songId")
        if sid is None:
            raise fail(22)
        price = dev["basePrice"] + (dev["priorityPrice"] if priority else 0) \
            + (0 if STATE.songs[sid].get("local", True) else dev["downloadPrice"]) \
            + (dev.get("videoPrice", dev["basePrice"]) if item_type == 2 else 0)
    else:
        sid = None
        price = min((x["price"] for x in dev.get("pricing", [])), default=0)
    if amount < price:
        raise fail(59, 3)
    vs = STATE.venue_state(player, vid)
    bonus_used = min(vs["bonus"], amount) if dev["deviceType"] == MUSIC else 0   # games don't draw on the bonus
    if player["wallet"] < amount - bonus_used:
        raise fail(10)
    vs["bonus"] -= bonus_used
    player["wallet"] -= amount - bonus_used
    vs["sessionProgress"] += amount - bonus_used
    v = STATE.venues[vid]
    tx = dict(id=STATE.new_id(), transactionType=0, itemId=item, itemType=item_type,
              itemDetails=STATE.songs[sid]["songTitle"] if sid else dev.get("deviceName", "Game"),
              itemStatus=101 if sid else 0, amount=amount, startTime=server_time(), completionTime="" if sid else server_time(),
              sourceDeviceType=as_int(p.get("sourceDeviceType"), 6), destinationLocationId=vid, destinationDeviceId=dev["deviceId"],
              destinationDeviceType=dev["deviceType"], status=0, locationName=v["name"], currency=STATE.currency,
              credits=amount // max(1, dev.get("basePrice", 100)), bonusCredits=0, promoCredits=0, at=time.time(),
              clientPurchaseId=p.get("clientPurchaseId"))
    if sid:
        tx["song"] = STATE.song_json(sid)
        entry = dict(songId=sid, playerId=player["playerId"], priority=priority, transactionId=tx["id"], video=item_type == 2)
        STATE.advance(dev)
        if priority:
            pos = sum(1 for q in dev["queue"] if q.get("priority"))
            dev["queue"].insert(pos, entry)
        else:
            dev["queue"].append(entry)
        STATE.songs[sid]["playCount"] = STATE.songs[sid].get("playCount", 0) + 1
        STATE.advance(dev, notify=False)
        STATE.on_queue_change(vid)
    player["transactions"].insert(0, tx)
    return dict(transactionId=tx["id"], walletBalance=player["wallet"], amountUsed=amount - bonus_used, bonusUsed=bonus_used,
                playerSessionProgress=vs["sessionProgress"], playerBonusCreditBalance=vs["bonus"], playerPromoCreditBalance=0,
                playerCashPromoBalance=vs["cashPromo"], status="QUEUED" if sid else "STARTED", id=tx["id"])


# ---------------------------------------------------------------------------------------------- payment
def device_level(level, dev):
    """A seed's funding level in the credits of the device it pays for (its amount ÷ the device's basePrice; the bonus
    worth the same money); a device without a basePrice (a game) keeps the seed's counts."""
    base = (dev or {}).get("basePrice")
    if not base:
        return level
    return dict(level, credits=level["amount"] // base,
                bonusCredits=level.get("bonusCredits", 0) * level["amount"] // max(1, level["credits"]) // base)


@route(r"transaction/payment/fundingLevels")
def funding_levels(p, m, h):
    dev = STATE.devices.get(str(p.get("destinationDeviceId")))
    return dict(currency=STATE.currency, fundingLevels=[device_level(x, dev) for x in STATE.seed["fundingLevels"]])


@route(r"transaction/provider/(v\d/)?info")
def provider_info(p, m, h):
    player = auth(p, required=False)
    pid = player["playerId"] if player else 0
    return dict(providers=[dict(providerId=1, provider="braintree", sessionToken=braintree_client_token(player),
                                customerId="cust-%d" % pid, supports3DSecure=False, supportedPaymentTypes=[1])])


def braintree_client_token(player):
    """A Braintree client token (base64 JSON) whose configuration URL is the client-API stand-in below; its fingerprint names
    the player as the library reads it ("…&customer_id=ID", the player's session token before it)."""
    fingerprint = "%s&customer_id=%d" % (player["token"], player["playerId"]) if player else "guest"
    return base64.b64encode(json.dumps(dict(version=2, configUrl=STATE.base_url + "braintree/client_api/v1/configuration",
                                            authorizationFingerprint=fingerprint)).encode()).decode()


def braintree_player(p):
    """The player a client-API call's authorizationFingerprint names (None for a guest's or an outdated token)."""
    token, _, pid = str(p.get("authorizationFingerprint") or "").partition("&customer_id=")
    player = STATE.players.get(as_int(pid))
    return player if player and player["token"] == token else None


def braintree_card(nonce, card, default=False):
    """A card as the Braintree client API gives it (CardNonce.fromJSON)."""
    last4 = card["last4"]
    return dict(type="CreditCard", nonce=nonce, default=default,
                details=dict(cardType=card["type"], lastTwo=last4[-2:], lastFour=last4, bin=card.get("bin", ""),
                             expirationMonth=card.get("expirationMonth", ""), expirationYear=card.get("expirationYear", "")))


@route(r"braintree/client_api/v1/configuration")
def braintree_configuration(p, m, h):
    """The Braintree gateway's client configuration: cards only, tokenized over its REST client API (its graphQL only deletes a
    vaulted card; no PayPal, Venmo, Google Pay or 3-D Secure keys)."""
    return dict(clientApiUrl=STATE.base_url + "braintree/client_api", environment="development", merchantId="stub",
                graphQL=dict(url=STATE.base_url + "braintree/graphql", features=[]),
                challenges=["cvv", "postal_code"], creditCards=dict(supportedCardTypes=["Visa", "MasterCard", "American Express", "Discover"]))


@route(r"braintree/client_api/v1/payment_methods")
def braintree_vaulted(p, m, h):
    """The customer's vaulted cards (the player's stored payment methods, default first), each with a fresh nonce for it."""
    player = braintree_player(p)
    if player is None:
        raise Fail(9)
    cards = []
    for pm in sorted(player["paymentMethods"], key=lambda x: not x["isDefault"]):
        nonce = "tokencc_stub_" + secrets.token_hex(6)
        STATE.nonces[nonce] = pm
        cards.append(braintree_card(nonce, pm, pm["isDefault"]))
    return dict(paymentMethods=cards)


@route(r"braintree/graphql")
def braintree_graphql(p, m, h):
    """Braintree's GraphQL, only the drop-in's DeletePaymentMethodFromSingleUseToken: the vaulted card its nonce names is deleted."""
    player = braintree_player(dict(authorizationFingerprint=h.headers.get("Authorization", "").partition("Bearer ")[2]))
    card = STATE.nonces.pop(str(((p.get("variables") or {}).get("input") or {}).get("singleUseTokenId")), None)
    if player is None or card is None or p.get("operationName") != "DeletePaymentMethodFromSingleUseToken":
        return dict(errors=[dict(message="Unknown payment method", extensions=dict(errorType="user_error"))])
    delete_method(player, card["id"])
    return dict(data=dict(deletePaymentMethodFromSingleUseToken=dict(clientMutationId=None)))


@route(r"braintree/client_api/v1/payment_methods/credit_cards")
def braintree_tokenize(p, m, h):
    """Card tokenization stand-in: the card becomes a nonce that cardvault/create and payment/execute accept; with the "validate"
    option (the drop-in's saved card) it is also stored as the player's payment method. Nothing is charged."""
    card = p.get("creditCard") or {}
    number = re.sub(r"\D", "", str(card.get("number") or ""))
    if len(number) < 12:
        raise Fail(13)
    kind = {"4": "Visa", "5": "MasterCard", "3": "American Express", "6": "Discover"}.get(number[0], "Unknown")
    nonce = "tokencc_stub_" + secrets.token_hex(6)
    STATE.nonces[nonce] = info = dict(last4=number[-4:], type=kind, postalCode=str((card.get("billingAddress") or {}).get("postalCode") or ""),
                                      bin=number[:6], expirationMonth=str(card.get("expirationMonth") or ""), expirationYear=str(card.get("expirationYear") or ""))
    player = braintree_player(p)
    if player and (card.get("options") or {}).get("validate"):
        STATE.nonces[nonce] = add_method(player, dict(nonce=nonce))
    return dict(creditCards=[braintree_card(nonce, info)])


@route(r"transaction/provider/get")
def provider_get(p, m, h):
    auth(p, required=False)
    return dict(providers=[STATE.provider])


def pending_payment(player, p):
    """Keeps a payment of p's funding level for the device p names (its credits there, and its bonus in pennies, as the
    bonus of that device's venue is kept) until it is charged; its transaction id."""
    amount = as_int(p.get("amount"), 0)
    dev = STATE.devices.get(str(p.get("destinationDeviceId"))) or {}
    level = next((device_level(x, dev) for x in STATE.seed["fundingLevels"] if x["amount"] == amount), None)
    if level is None:
        raise Fail(533)
    tid = str(STATE.new_id())
    STATE.pending_payments[tid] = dict(playerId=player["playerId"], amount=amount, credits=level["credits"] + level.get("bonusCredits", 0),
                                       locationId=dev.get("locationId"), bonus=level.get("bonusCredits", 0) * amount // max(1, level["credits"]))
    return tid


@route(r"transaction/payment/(v\d/)?init")
def payment_init(p, m, h):
    return dict(transactionId=pending_payment(auth(p), p))


def charge(player, tid):
    """The card charge: a billing stand-in that pays only after POST /_stub/payments {"pay": true}."""
    pay = STATE.pending_payments.get(str(tid))
    if pay is None or pay["playerId"] != player["playerId"]:
        raise Fail(33, reasonCode=0)
    if not STATE.pay:
        raise Fail(27, reasonCode=0, message="Payment not completed (stand-in billing)")
    del STATE.pending_payments[str(tid)]
    STATE.add_payment(player, pay["amount"], pay["credits"])
    if pay["locationId"] in STATE.venues:   # the level's bonus credits, at the venue paid for
        STATE.venue_state(player, pay["locationId"])["bonus"] += pay["bonus"]
    return dict(walletBalance=player["wallet"], transactionId=as_int(tid))


@route(r"transaction/payment/v\d/execute")
def payment_execute(p, m, h):
    return charge(auth(p), p.get("transactionId"))


@route(r"user/setPlayerWalletBalance")
def set_wallet(p, m, h):
    player = auth(p)
    player["wallet"] = as_int(p.get("balance"), player["wallet"])
    return dict(walletBalance=player["wallet"])


@route(r"user/autoReload/get")
def auto_reload_get(p, m, h):
    return auth(p)["autoReload"]


@route(r"user/autoReload/set")
def auto_reload_set(p, m, h):
    player = auth(p)
    data = p.get("autoReload") or {}
    ar = player["autoReload"]
    for key in ("enabled", "amount", "minAmountThreshold"):
        if key in data:
            ar[key] = data[key]
    ar["lastModified"] = server_time()
    return ar


def method_json(pm):
    return dict(paymentMethodType="CREDIT_CARD", type=pm["type"], last4=pm["last4"], id=pm["id"], postalCode=pm["postalCode"],
                brand=pm["type"], cardId=pm["id"], name=pm["type"], expMonth=12, expYear=2030, zipcode=pm["postalCode"],
                isDefault=pm["isDefault"])


def add_method(player, p):
    if not p.get("nonce"):
        raise Fail(13)
    for other in player["paymentMethods"]:
        other["isDefault"] = False
    card = STATE.nonces.pop(str(p.get("nonce")), {})   # a card tokenized by the Braintree stand-in
    if any(card is x for x in player["paymentMethods"]):   # one the drop-in already stored: it becomes the default
        card["isDefault"] = True
        return card
    pm = dict(id="pm-%d" % STATE.new_id(), type=card.get("type", "Visa"), last4=str(card.get("last4") or p.get("last4") or "1111")[-4:],
              postalCode=str(card.get("postalCode") or p.get("postalCode") or p.get("zipcode") or ""), isDefault=True)
    player["paymentMethods"].append(pm)
    return pm


@route(r"transaction/paymentmethod/setdefault")
def set_default_method(p, m, h):
    return dict(paymentMethod=method_json(add_method(auth(p), p)))


@route(r"transaction/paymentmethod/getdefault")
def get_default_method(p, m, h):
    pm = next((x for x in auth(p)["paymentMethods"] if x["isDefault"]), None)
    if pm is None:
        raise Fail(16)
    return dict(paymentMethod=method_json(pm))


def delete_method(player, ident):
    before = len(player["paymentMethods"])
    player["paymentMethods"] = [x for x in player["paymentMethods"] if x["id"] != ident]
    if len(player["paymentMethods"]) == before:
        raise Fail(16)
    if player["paymentMethods"] and not any(x["isDefault"] for x in player["paymentMethods"]):
        player["paymentMethods"][0]["isDefault"] = True
    return {}


@route(r"transaction/paymentmethod/delete")
def delete_default_method(p, m, h):
    return delete_method(auth(p), p.get("paymentMethodToken"))


@route(r"transaction/cardvault/get")
def cards(p, m, h):
    return dict(cards=[method_json(x) for x in auth(p)["paymentMethods"]])


@route(r"transaction/cardvault/(create|setdefault)")
def card_create(p, m, h):
    player = auth(p)
    ident = p.get("cardId") or p.get("id")
    if ident and m.group(1) == "setdefault":
        if not any(x["id"] == ident for x in player["paymentMethods"]):
            raise Fail(16)
        for x in player["paymentMethods"]:
            x["isDefault"] = x["id"] == ident
        return dict(cards=[method_json(x) for x in player["paymentMethods"]])
    return method_json(add_method(player, dict(p, nonce=ident)))   # the app sends the card's nonce as "cardId", reads "cardId" back


@route(r"transaction/cardvault/delete")
def card_delete(p, m, h):
    return delete_method(auth(p), p.get("cardId") or p.get("id") or p.get("paymentMethodToken"))


@route(r"transaction/cardvault/createnonce")
def card_nonce(p, m, h):
    auth(p)
    return dict(nonce="stub-nonce-%s" % secrets.token_hex(6))


@route(r"transaction/provider/adyen/info")
def adyen_info(p, m, h):
    auth(p)
    return dict(clientKey="test_STANDIN_CLIENT_KEY")


@route(r"transaction/provider/adyen/paymentMethods")
def adyen_methods(p, m, h):
    player = auth(p)
    stored = [dict(id=x["id"], type="scheme", brand=x["type"].lower(), lastFour=x["last4"], name=x["type"]) for x in player["paymentMethods"]]
    default = next((x["id"] for x in player["paymentMethods"] if x["isDefault"]), None)
    return dict(paymentMethodsResponse=json.dumps(dict(paymentMethods=[dict(type="scheme", name="Cards")], storedPaymentMethods=stored)),
                shopperConversionId="conv-%d" % player["playerId"], defaultPaymentMethodToken=default)


@route(r"transaction/provider/adyen/payment")
def adyen_payment(p, m, h):
    player = auth(p)
    tid = pending_payment(player, p)
    try:
        paid = charge(player, tid)
    except Fail as f:
        raise Fail(f.reply["result"], message="Payment not completed (stand-in billing)", reasonCode=0)
    method = json.loads(p.get("paymentMethodJson") or "{}")
    if not method.get("storedPaymentMethodId"):   # a new card is stored for the shopper once it has paid, named by its brand
        for x in player["paymentMethods"]:
            x["isDefault"] = False
        brand = str(method.get("brand") or "visa")
        player["paymentMethods"].append(dict(id="pm-%d" % STATE.new_id(), type={"mc": "Mastercard", "amex": "American Express"}.get(brand, brand.title()),
                                             last4="%04d" % (STATE.next_id % 10000), postalCode=str(method.get("postalCode") or ""), isDefault=True))
    return paid


@route(r"transaction/provider/adyen/additionalDetails")
def adyen_details(p, m, h):
    return charge(auth(p), p.get("transactionId"))


@route(r"transaction/provider/adyen/paymentMethod(/(?P<id>[^/]+))?")
def adyen_method(p, m, h):
    player = auth(p)
    if h.command == "DELETE":
        return delete_method(player, m["id"])
    ident = p.get("storedPaymentMethodId")
    if not any(x["id"] == ident for x in player["paymentMethods"]):
        raise Fail(16)
    for x in player["paymentMethods"]:
        x["isDefault"] = x["id"] == ident
    return {}


# ---------------------------------------------------------------------------------------------- jam
@route(r"location/id/(?P<id>\d+)/jamNowNext")
def jam_now_next(p, m, h):
    vid = as_int(m["id"])
    if vid not in STATE.venues:
        raise Fail(24)
    now = datetime.now(timezone.utc)
    caps = []
    for i, j in enumerate(STATE.seed.get("jam", [])):
        start = now.replace(minute=0, second=0, microsecond=0)
        slot = lambda hour: dict(startTime="%02d:00" % hour, formattedStartTime="%d:00" % hour,
                                 endTime="%02d:00" % ((hour + 1) % 24), formattedEndTime="%d:00" % ((hour + 1) % 24),
                                 color=j["color"], gameName=j["gameName"], mode=j["mode"])
        hour_now, hour_next = (start.hour + i) % 24, (start.hour + i + 2) % 24
        sess = lambda hour: dict(day=now.isoweekday() % 7, dayEnum=now.strftime("%A").upper(), slot=slot(hour),
                                 startsAt=now.replace(hour=hour, minute=0, second=0, microsecond=0).isoformat(),
                                 endsAt=now.replace(hour=hour, minute=59, second=59, microsecond=0).isoformat())
        caps.append(dict(mode=j["mode"], running=i == 0, current=sess(hour_now) if i == 0 else None, next=sess(hour_next)))
    return dict(executionTime=int(time.time() * 1000), capabilities=caps)


# ---------------------------------------------------------------------------------------------- trivia / tournaments
@route(r"trivia/schedule")
def trivia_schedule(p, m, h):
    if h.headers.get("Authorization"):
        basic_auth(h.headers)
    t = STATE.seed["trivia"]
    started = STATE.trivia_status() or time.time()
    start = datetime.fromtimestamp(started, timezone.utc)
    schedules = []
    for vid in p.get("locationIds") or []:
        if as_int(vid) not in STATE.venues:
            continue
        days = []
        for d, name in enumerate(["Su", "Mo", "Tu", "We", "Th", "Fr", "Sa"]):
            events = [dict(startTime="%02d:00:00" % hr, startTimeHours=hr, startTimeMinutes=0, event=t["gameName"]) for hr in range(24)]
            if start.isoweekday() % 7 == d:
                events[start.hour] = dict(startTime=start.strftime("%H:%M:%S"), startTimeHours=start.hour,
                                          startTimeMinutes=start.minute, event=t["gameName"])
            days.append(dict(dayOfWeek=name, events=events))
        schedules.append(dict(locationId=as_int(vid), scheduleId=t["scheduleId"], scheduleName=t["scheduleName"], timezone="UTC", days=days))
    return dict(locationSchedules=schedules)


def tournament_times():
    now = time.time()
    return now - 86400, now + 6 * 86400


def tournament_details(t, player):
    start, end = tournament_times()
    ps = t["players"].get(player["playerId"]) if player else None
    ranks = standings(t)
    mine = next((s for s in ranks if player and s["playerId"] == player["playerId"]), None)
    fields = {k: t[k] for k in ("tournamentId", "companyId", "name", "description", "channel", "scoreType", "scoreTypeDescription",
                                "sponsorName", "minAge", "claimPrizeDetails", "prizes", "entryType", "entryFee",
                                "legalTermsSummary", "timezoneName")}
    return dict(fields, status=2, startTime=iso_time(start), endTime=iso_time(end), currency=STATE.currency,
                lastGameTimestamp=iso_time(max((g["at"] for g in ps["games"]), default=start)) if ps else iso_time(start),
                contactInfo=None, entryPlaysLimit=None,
                playerStatus=dict(playerId=player["playerId"] if player else 0, joined=ps is not None, joinMode=1 if ps else None,
                                  totalPlays=len(ps["games"]) if ps else 0, currentScore=mine["currentScore"] if mine else 0,
                                  currentRank=mine["currentRank"] if mine else 0, currentScoreTime=mine["currentScoreTime"] if mine else 0,
                                  prizeWon=None, prizeClaimed=None,
                                  lastDayJoined=datetime.fromtimestamp(ps["joinedAt"], timezone.utc).strftime("%Y-%m-%d") if ps else None))


def standings(t):
    rows = []
    for pid, ps in t["players"].items():
        best = max(ps["games"], key=lambda g: (g["score"], -g["time"]), default=None)
        q = STATE.players.get(pid)
        rows.append(dict(playerId=pid, playerName=q["username"] if q else "player", currentScore=best["score"] if best else 0,
                         currentScoreTime=best["time"] if best else 0, locationId=best["locationId"] if best else 0,
                         locationName=STATE.venues.get(best["locationId"], {}).get("name", "") if best else "",
                         lastGameResultId=best["id"] if best else 0))
    rows.sort(key=lambda r: (-r["currentScore"], r["currentScoreTime"]))
    for i, r in enumerate(rows):
        r["currentRank"] = i + 1
    return rows


def record_trivia_game(player_id, location_id, score, millis):
    """Called by iris.py at the end of a game: the player's games keep it, and scores count for the tournaments the
    player joined."""
    with STATE.lock:
        if player_id in STATE.players:
            STATE.players[player_id].setdefault("triviaGames", []).append(dict(locationId=location_id, score=score, time=millis))
        for t in STATE.tournaments.values():
            ps = t["players"].get(player_id)
            if ps is not None:
                ps["games"].append(dict(id=STATE.new_id(), score=score, time=millis, locationId=location_id, at=time.time()))


def tournament_of(m):
    t = STATE.tournaments.get(as_int(m["id"]))
    if t is None:
        raise Fail(2)
    return t


@route(r"tournament/tournament/schedule/get")
def tournament_schedule(p, m, h):
    basic_auth(h.headers)
    start, end = tournament_times()
    return dict(tvId=str(p.get("tvId", "")), runningTournaments=[
        dict(tournamentId=t["tournamentId"], name=t["name"], sponsorName=t["sponsorName"], channel=t["channel"],
             startTime=datetime.fromtimestamp(start, timezone.utc).strftime("%Y-%m-%dT%H:%M:%S+0000"),
             endTime=datetime.fromtimestamp(end, timezone.utc).strftime("%Y-%m-%dT%H:%M:%S+0000"))
        for t in STATE.tournaments.values()])


@route(r"tournament/tournament/details/getstandings/(?P<id>\d+)")
def tournament_standings(p, m, h):
    basic_auth(h.headers)
    t = tournament_of(m)
    rows = standings(t)
    if p.get("onlyWinners") in (True, "true"):
        last = max((pr["endRank"] for pr in t.get("prizes", [])), default=0)
        rows = [r for r in rows if r["currentRank"] <= last]
    return dict(tournamentId=t["tournamentId"], standings=rows[:as_int(p.get("resultsPerPage"), 15)],
                resultsPerPage=as_int(p.get("resultsPerPage"), 15), page=as_int(p.get("page"), 0))


@route(r"tournament/tournamentplayer/details/get/(?P<id>\d+)")
def tournament_player(p, m, h):
    return tournament_details(tournament_of(m), basic_auth(h.headers))


@route(r"tournament/tournamentplayer/details/getscores/(?P<id>\d+)/?")
def tournament_scores(p, m, h):
    player = basic_auth(h.headers)
    t = tournament_of(m)
    games = (t["players"].get(player["playerId"]) or {}).get("games", [])
    return dict(playerId=player["playerId"], playerName=player["username"], tournamentId=t["tournamentId"],
                scores=[dict(gameTime=iso_time(g["at"]), gameResultId=g["id"], category=STATE.seed["trivia"]["gameName"],
                             score=g["score"], scoreTime=g["time"], locationId=g["locationId"],
                             location=STATE.venues.get(g["locationId"], {}).get("name", "")) for g in games],
                resultsPerPage=40, page=0)


@route(r"tournament/tournamentplayer/summary/getlist")
def tournament_list(p, m, h):
    player = basic_auth(h.headers)
    return dict(tournaments=[tournament_details(t, player) for t in STATE.tournaments.values()], resultsPerPage=40, page=0)


@route(r"transaction/purchasewithpayment")
def purchase_with_payment(p, m, h):
    player = auth(p)
    t = STATE.tournaments.get(as_int(p.get("purchaseItemId")))
    if t is None:
        raise Fail(22)
    if player["wallet"] < t["entryFee"]:
        raise Fail(10)
    player["wallet"] -= t["entryFee"]
    t["players"].setdefault(player["playerId"], dict(joinedAt=time.time(), games=[]))
    tx = dict(id=STATE.new_id(), transactionType=0, itemId=t["tournamentId"], itemType=11, itemDetails=t["name"], itemStatus=0,
              amount=t["entryFee"], startTime=server_time(), completionTime=server_time(), sourceDeviceType=7,
              destinationLocationId=as_int(p.get("destinationLocationId"), 0), destinationDeviceId=str(p.get("destinationDeviceId", "")),
              destinationDeviceType=TRIVIA, status=0, locationName="", currency=STATE.currency, credits=0, at=time.time())
    player["transactions"].insert(0, tx)
    return dict(paymentTransactionId=tx["id"], purchaseTransactionId=tx["id"])


# ---------------------------------------------------------------------------------------------- support chat
SUPPORT_ANSWERS = [
    (("fund", "credit", "money", "pay", "card"), "Open Add Funds from the venue screen, pick an amount and your card."),
    (("song", "queue", "play", "music"), "Pick a song, tap Play and it joins the venue queue; the queue screen shows when it plays."),
    (("trivia", "game", "tournament"), "Open the Trivia tab at a venue with a trivia TV and tap Join to play the next game."),
    (("password", "login", "sign"), "Use Forgot Password on the sign-in screen; we e-mail you a link to set a new one."),
    (("refund", "missing", "didn't", "did not"), "Songs that do not play are refunded to your wallet automatically."),
]


@route(r"v1/responses")
def support_chat_reply(p, m, h):
    """Stand-in for the chat responses service (same reply shape): answers from a small FAQ."""
    text = str(p.get("input") or "").lower()
    answer = next((a for keys, a in SUPPORT_ANSWERS if any(k in text for k in keys)),
                  "I can help with funds, songs, trivia and your account. What do you need?")
    return {"created_at": str(int(time.time())), "output": [dict(id="msg_%s" % secrets.token_hex(6), type="message", role="assistant",
                                                                  content=[dict(type="output_text", text=answer, annotation=[])])]}


# ---------------------------------------------------------------------------------------------- admin (tests)
@route(r"_stub/payments")
def admin_payments(p, m, h):
    STATE.pay = bool(p.get("pay", STATE.pay))
    return dict(pay=STATE.pay, pending=len(STATE.pending_payments))


@route(r"_stub/provider")
def admin_provider(p, m, h):
    STATE.provider = str(p.get("provider", STATE.provider)).upper()
    return dict(provider=STATE.provider)


@route(r"_stub/flags")
def admin_flags(p, m, h):
    STATE.flags.update({k: bool(v) for k, v in p.items()})
    return dict(flags=STATE.flags)


@route(r"_stub/version")
def admin_version(p, m, h):
    STATE.min_version = str(p.get("minimum", STATE.min_version))
    STATE.latest_version = str(p.get("latest", STATE.latest_version))
    return dict(minimum=STATE.min_version, latest=STATE.latest_version)


@route(r"_stub/advance")
def admin_advance(p, m, h):
    dev = STATE.devices.get(str(p.get("deviceId")))
    if dev is None:
        raise Fail(25)
    STATE.advance(dev, force=True)
    return play_queue({}, {"id": dev["deviceId"]}, h)


@route(r"_stub/wallet")
def admin_wallet(p, m, h):
    player = STATE.players.get(as_int(p.get("playerId")))
    if player is None:
        raise Fail(26)
    player["wallet"] = as_int(p.get("balance"), player["wallet"])
    return dict(walletBalance=player["wallet"])


@route(r"_stub/reset")
def admin_reset(p, m, h):
    STATE.reset()
    return {}


@route(r"_stub/state")
def admin_state(p, m, h):
    return dict(pay=STATE.pay, flags=STATE.flags, records=STATE.records[-50:],
                players={pid: {k: v for k, v in q.items() if k != "password"} for pid, q in STATE.players.items()},
                queues={d: dict(nowPlaying=x["nowPlaying"], queue=x["queue"]) for d, x in STATE.devices.items() if x["deviceType"] == MUSIC})


# ---------------------------------------------------------------------------------------------- HTTP
class Handler(BaseHTTPRequestHandler):
    protocol_version = "HTTP/1.1"
    server_version = "StubBackend/1"

    def log_message(self, fmt, *args):
        if os.environ.get("STUB_LOG"):
            sys.stderr.write("stub http: " + (fmt % args) + "\n")

    def params(self, query):
        out = {}
        for k, v in parse_qsl(query, keep_blank_values=True):
            try:   # GET parameters: JSON values (numbers, lists, objects) decoded, text kept as sent
                out[k] = v if k in TEXT_PARAMS else json.loads(v)
            except ValueError:
                out[k] = v
        length = as_int(self.headers.get("Content-Length"), 0)
        if length:
            raw = self.rfile.read(length)
            try:
                body = json.loads(raw.decode("utf-8"))
                if isinstance(body, dict):
                    out.update(body)
            except ValueError:
                out.update(parse_qsl(raw.decode("utf-8", "replace")))
        return out

    def handle_any(self):
        parts = urlsplit(self.path)
        path = parts.path
        if path.startswith(SCHEDULE_PATH):
            path = "trivia/schedule"
        elif path.startswith(TOURNAMENT_PREFIX):
            path = "tournament/" + path[len(TOURNAMENT_PREFIX):]
        elif path.startswith(API_PREFIX):
            path = path[len(API_PREFIX):]
        path = path.strip("/")
        p = self.params(parts.query)
        img = re.match(r"^_stub/img/.+\.png$", path)
        if path.startswith("mobile/assets/template/"):   # web content: chat instructions, redirect pages
            if path.endswith(".txt"):
                return self.send(200, b"You are the venue app's support assistant. Answer briefly.", "text/plain")
            return self.send(200, b"<html><body><p>Stand-in page</p></body></html>", "text/html")
        if img or path.startswith("_stub/policy/"):
            body, kind = (png_of_bits(path), "image/png") if img else (b"<html><body><h1>Terms</h1></body></html>", "text/html")
            return self.send(200, body, kind)
        for pattern, fn in ROUTES:
            m = pattern.match(path)
            if m:
                try:
                    with STATE.lock:
                        reply = fn(p, m, self)
                    if reply is not None:   # None: an empty object, without a result code
                        reply = dict(reply)
                        reply.setdefault("result", 0)
                except Fail as f:
                    reply = f.reply
                except Exception as e:   # a bad request the handler did not expect: say so, keep serving
                    traceback.print_exc()
                    return self.send(500, json.dumps(dict(result=1, error=repr(e))).encode())
                return self.send(200, json.dumps(reply or {}).encode())
        return self.send(404, json.dumps(dict(result=1, error="no such endpoint: " + path)).encode())

    def send(self, status, body, kind="application/json"):
        self.send_response(status)
        self.send_header("Content-Type", kind)
        self.send_header("Content-Length", str(len(body)))
        self.end_headers()
        self.wfile.write(body)

    do_GET = do_POST = do_PUT = do_DELETE = do_PATCH = handle_any


def main():
    global STATE
    ap = argparse.ArgumentParser(description="Stand-in backend (HTTP API + Iris over TLS)")
    ap.add_argument("--port", type=int, default=8080)
    ap.add_argument("--iris-port", type=int, default=1235)
    ap.add_argument("--seed", default=os.path.join(HERE, "seed.json"))
    ap.add_argument("--trivia-scale", type=float, default=1.0,
                    help="trivia timeline speed: 0.05 runs a game 20x faster than the real one")
    ap.add_argument("--song-seconds", type=float, default=180.0, help="how long a queued song plays")
    args = ap.parse_args()

    STATE = State(args.seed, args.song_seconds)
    httpd = ThreadingHTTPServer(("127.0.0.1", args.port), Handler)
    httpd.daemon_threads = True
    port = httpd.server_address[1]
    STATE.base_url = "http://127.0.0.1:%d/" % port

    sys.path.insert(0, HERE)
    sys.dont_write_bytecode = True   # keep the source folder clean
    import iris
    iris_server = iris.IrisServer(STATE, args.iris_port, os.path.join(HERE, "iris-cert.pem"), os.path.join(HERE, "iris-key.pem"),
                                  args.trivia_scale, record_trivia_game)
    iris_server.start()

    threading.Thread(target=httpd.serve_forever, daemon=True).start()
    print("stub backend %s iris 127.0.0.1:%d" % (STATE.base_url, iris_server.port), flush=True)

    stop = threading.Event()
    signal.signal(signal.SIGTERM, lambda *a: stop.set())
    signal.signal(signal.SIGINT, lambda *a: stop.set())

    def watch_stdin():
        try:
            while sys.stdin.buffer.read(1024):
                pass
        except Exception:
            pass
        stop.set()
    mode = os.fstat(0).st_mode
    if stat.S_ISFIFO(mode) or stat.S_ISSOCK(mode):   # a pipe from the parent (tests): stop when it closes
        threading.Thread(target=watch_stdin, daemon=True).start()
    stop.wait()
    iris_server.stop()
    httpd.shutdown()


if __name__ == "__main__":
    main()
