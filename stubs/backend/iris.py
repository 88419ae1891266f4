"""Stand-in for the Iris realtime server (raw TCP + TLS), written from this app's Iris client
(K/shared/iris/*, K/barlink/iris/*). Started by server.py on its own port.

Frames: a 20-byte big-endian header  version(1)=1 | clientType(1) | scramblerIndex(1) | hopCount(1) |
flags(2) | error(2) | source(4) | dest(4) | bodyLength(4)  followed by a UTF-8 JSON body.
Control messages (flag CTRL) register clients, resolve names and keep the line alive; data messages are
routed by client id; a Broadcast name is a group whose messages reach every member. Three services live
in the server itself: "tv.server.trivia6" (a trivia game on a timer), "music-search-service" (predictive
search over the seed songs) and "jam-schedule-service"; "jukebox.jamCapabilities.{loc}" members hear of
every queue change at that venue.
"""
import json, socket, ssl, struct, threading, time, uuid

HEADER = struct.Struct(">BBBBHHiiI")
CTRL, ERROR, BCAST = 0x01, 0x02, 0x20
CLIENT_TYPES = ["Unknown", "JukeboxServer", "Jukebox", "SelectorServer", "Selector", "MobileServer", "RealTimeServer",
                "IrisServer", "Administrator", "GameChannel", "TvServer", "TvClient", "MobileGameDevice",
                "MobileMusicDevice", "MobileAMIPlayDevice", "SearchServer"]
TRIVIA_SERVER, SEARCH_SERVER, JAM_SERVER = "tv.server.trivia6", "music-search-service", "jam-schedule-service"

# The client's own game timeline (TriviaEngine), in its seconds; the server runs it scaled.
WAIT_NEXT_GAME, SHOW_QUESTION, MAX_ANSWER, SHOW_CORRECT, BEFORE_NEXT = 35.0, 8.0, 16.5, 5.0, 27.0
MID_GAME, BETWEEN_GAMES = 200.0, 308.0


def timeline():
    """(time, event, question index) of one game, as TriviaEngine lays it out."""
    t, out = 0.0, [(0.0, "GameStarted", None)]
    t += WAIT_NEXT_GAME
    for q in range(12):
        out.append((t, "ShowQuestion", q))
        t += SHOW_QUESTION + MAX_ANSWER
        out.append((t, "ShowCorrectAnswer", q))
        t += SHOW_CORRECT
        nxt = q + 1
        t += MID_GAME if nxt == 6 else 0.0 if nxt == 12 else BEFORE_NEXT + (MAX_ANSWER if nxt in (3, 9) else 0.0)
    out.append((t, "GameFinished", None))
    return out, t + 0.5 + BETWEEN_GAMES


def shown_at(answer, location_id):
    """Where the app shows answer `answer` (0-3) at a venue (GameDetails.scrambledAnswerKey): the correct one
    is 0 in [0 at answer, 1..3 elsewhere], shuffled with kotlin.random.Random(locationId) (XorWow), a fresh RNG
    per answer. The app's answers name the shown position."""
    m = 0xFFFFFFFF
    seed1, seed2 = location_id & m, (-1 if location_id < 0 else 0) & m
    x, y, z, w, v, addend = seed1, seed2, 0, 0, ~seed1 & m, ((seed1 << 10) ^ (seed2 >> 4)) & m

    def next_int():
        nonlocal x, y, z, w, v, addend
        t = x ^ (x >> 2)
        x, y, z = y, z, w
        w = v
        t = (t ^ (t << 1) ^ v ^ (v << 4)) & m
        v = t
        addend = (addend + 362437) & m
        return (t + addend) & m

    for _ in range(64):
        next_int()
    indices = [0 if pos == answer else pos + (pos < answer) for pos in range(4)]
    for i in range(4):
        j = next_int() >> 30          # nextInt(4): the top 2 bits
        indices[i], indices[j] = indices[j], indices[i]
    return indices.index(0)


class Conn:
    def __init__(self, sock):
        self.sock, self.lock, self.alive = sock, threading.Lock(), True

    def send(self, data):
        try:
            with self.lock:
                self.sock.sendall(data)
        except OSError:
            self.alive = False


class IrisServer:
    def __init__(self, state, port, cert, key, scale, record_game):
        self.state, self.scale, self.record_game = state, max(scale, 0.0001), record_game
        self.lock = threading.RLock()
        self.clients = {}          # id -> dict(name, type, group, conn)
        self.next_id = 100
        self.services = {TRIVIA_SERVER: 1, SEARCH_SERVER: 2, JAM_SERVER: 3}
        self.groups = {}           # broadcast name -> negative group id
        self.ctx = ssl.SSLContext(ssl.PROTOCOL_TLS_SERVER)
        self.ctx.load_cert_chain(cert, key)
        self.ctx.minimum_version = ssl.TLSVersion.TLSv1_2
        self.ctx.maximum_version = ssl.TLSVersion.TLSv1_2   # ktor-network-tls speaks TLS 1.2
        self.ctx.set_ciphers("ECDHE-RSA-AES128-GCM-SHA256:ECDHE-RSA-AES256-GCM-SHA384:"
                             "ECDHE-RSA-AES128-SHA256:ECDHE-RSA-AES128-SHA:AES128-GCM-SHA256:AES128-SHA")
        self.listener = socket.create_server(("127.0.0.1", port))
        self.port = self.listener.getsockname()[1]
        self.running = True
        # trivia game state
        self.game = dict(index=0, startedAt=None, players={}, asked=-1, revealed=-1)
        state.on_queue_change = self.jam_changed
        state.trivia_status = lambda: self.game["startedAt"]

    # ------------------------------------------------------------------------------------- plumbing
    def start(self):
        threading.Thread(target=self.accept_loop, daemon=True).start()
        threading.Thread(target=self.game_loop, daemon=True).start()

    def stop(self):
        self.running = False
        try:
            self.listener.close()
        except OSError:
            pass

    def accept_loop(self):
        while self.running:
            try:
                raw, _ = self.listener.accept()
            except OSError:
                return
            threading.Thread(target=self.serve, args=(raw,), daemon=True).start()

    def serve(self, raw):
        try:
            sock = self.ctx.wrap_socket(raw, server_side=True)
        except (ssl.SSLError, OSError):
            raw.close()
            return
        conn = Conn(sock)
        try:
            while self.running:
                head = self.read(sock, HEADER.size)
                if head is None:
                    break
                version, ctype, _, hop, flags, error, source, dest, length = HEADER.unpack(head)
                body = self.read(sock, length) if length else b""
                if body is None or version != 1:
                    break
                self.dispatch(conn, ctype, flags, source, dest, body, hop)
        except (OSError, ValueError):
            pass
        finally:
            conn.alive = False
            with self.lock:
                for cid in [c for c, v in self.clients.items() if v["conn"] is conn]:
                    del self.clients[cid]
            try:
                sock.close()
            except OSError:
                pass

    @staticmethod
    def read(sock, n):
        data = b""
        while len(data) < n:
            chunk = sock.recv(n - len(data))
            if not chunk:
                return None
            data += chunk
        return data

    @staticmethod
    def frame(dest, source, body, flags=0, error=0, ctype=0, hop=0):
        data = body if isinstance(body, bytes) else json.dumps(body).encode()
        return HEADER.pack(1, ctype, 0, hop, flags, error, source, dest, len(data)) + data

    def to_client(self, cid, body, source=0, flags=0, error=0):
        with self.lock:
            c = self.clients.get(cid)
        if c and c["conn"].alive:
            c["conn"].send(self.frame(cid, source, body, flags, error, c["typeId"]))

    def members(self, name):
        with self.lock:
            return [cid for cid, c in self.clients.items() if c["name"] == name]

    def broadcast(self, name, body, source=0):
        for cid in self.members(name):
            self.to_client(cid, body, source, BCAST)

    # ------------------------------------------------------------------------------------- routing
    def dispatch(self, conn, ctype, flags, source, dest, body, hop):
        if flags & CTRL:
            return self.control(conn, ctype, source, dest, json.loads(body.decode("utf-8") or "{}"))
        sid = {v: k for k, v in self.services.items()}.get(dest)
        if sid:
            return self.service(sid, source, json.loads(body.decode("utf-8")))
        if dest < 0:
            name = next((n for n, g in self.groups.items() if g == dest), None)
            for cid in self.members(name):
                self.to_client(cid, body, source, BCAST)
            return
        with self.lock:
            target = self.clients.get(dest)
        if target:
            target["conn"].send(self.frame(dest, source, body, 0, 0, ctype, hop + 1))
        else:   # ERR_NODEST back to the sender: the client drops its cached name and resolves again
            conn.send(self.frame(source, dest, body, ERROR, 1, ctype))

    def control(self, conn, ctype, source, dest, msg):
        cmd = msg.get("Command")
        reply = lambda body, to=0: conn.send(self.frame(to, 0, body, CTRL))
        if cmd == "ClientTypeMapRequest":
            reply(dict(Command="ClientTypeMapResponse", Types=",".join("%s=%d" % (n, i) for i, n in enumerate(CLIENT_TYPES))))
        elif cmd == "RegisterClient":
            name, group = msg.get("ClientName") or "", msg.get("GroupType") or "Single"
            with self.lock:
                self.next_id += 1
                cid = self.next_id
                if group != "Broadcast":   # a Single name has one owner: the newest registration wins
                    for old in [c for c, v in self.clients.items() if v["name"] == name and v["group"] != "Broadcast"]:
                        del self.clients[old]
                else:
                    self.groups.setdefault(name, -(len(self.groups) + 1))
                typ = msg.get("ClientType") or "Unknown"
                self.clients[cid] = dict(name=name, type=typ, group=group, conn=conn, subs=set(),
                                         typeId=CLIENT_TYPES.index(typ) if typ in CLIENT_TYPES else 0)
            reply(dict(Command="RegisterClient", Status="Success", ClientId=str(cid), ClientName=name,
                       ClientType=msg.get("ClientType"), GroupType=group, **{"Message.Id": msg.get("Message.Id")}), cid)
        elif cmd == "ResolveNames":
            name = msg.get("Name")
            cid = self.resolve(name)
            reply(dict(Command="ResolveNames", Name=name, Status="Success" if cid else "NotFound", ClientId=cid or 0), source)
        elif cmd == "HeartBeat":
            reply(dict(Command="HeartBeat", Time=str(int(time.time() * 1000)), Message="IrisServer"), source)
        elif cmd in ("Subscribe", "Unsubscribe"):
            with self.lock:
                c = self.clients.get(source)
                if c:
                    (c["subs"].add if cmd == "Subscribe" else c["subs"].discard)(msg.get("ClientType"))
        elif cmd == "DeregisterClient":
            cid = int(msg.get("ClientId") or source)
            with self.lock:
                known = self.clients.pop(cid, None)
            if known:
                reply(dict(Command="DeregisterClient", ClientId=str(cid), Status="Success"), cid)
        # ServerPingResponse and anything else: nothing to answer

    def resolve(self, name):
        if name in self.services:
            return self.services[name]
        if name in self.groups and self.members(name):
            return self.groups[name]
        with self.lock:
            return next((cid for cid, c in self.clients.items() if c["name"] == name), None)

    def service(self, name, source, msg):
        if name == SEARCH_SERVER:
            self.search(source, msg)
        elif name == TRIVIA_SERVER:
            kind = msg.get("message.type")
            if kind == "PlayerConnectToGameServer":
                self.join(source, msg)
            elif kind == "IrisClientAnswerSubmitted":
                self.answers(msg)
        # jam-schedule-service takes no requests from the app

    # ------------------------------------------------------------------------------------- search
    def search(self, source, msg):
        st = self.state
        query = str(msg.get("query") or "")
        limit = int((msg.get("predictive") or {}).get("limit", 10))
        phrase_limit = int((msg.get("suggestions") or {}).get("limit", 3))
        q = query.strip().lower()
        with st.lock:
            songs, artists, albums = st.search(q)
            items = []
            for sid in songs:
                s = st.song_json(sid)
                items.append(dict(typesenseId="song-%d" % sid, type="song", id=sid, title=s["songTitle"], artist=s["artistName"],
                                  artistId=s["artistId"], albumId=s["albumId"], imageUrl=s["imageUrl"], popularity=s["playCount"],
                                  explicit=s["explicit"], blocked=False, local=s["local"]))
            for aid in artists:
                a = st.artist_json(aid)
                items.append(dict(typesenseId="artist-%d" % aid, type="artist", id=aid, title=a["artistName"], imageUrl=a["imageUrl"],
                                  popularity=a["playCount"]))
            for alid in albums:
                a = st.album_json(alid)
                items.append(dict(typesenseId="album-%d" % alid, type="album", id=alid, title=a["albumName"], artist=a["artistName"],
                                  artistId=a["artistId"], albumId=alid, imageUrl=a["imageUrl"], popularity=a["playCount"],
                                  explicit=a["explicit"]))
        phrases = {}
        for it in items:
            for text in (it["title"], it.get("artist", "")):
                if text and text.lower().startswith(q) and len(phrases) < phrase_limit:
                    phrases[text.lower()] = phrases.get(text.lower(), 0) + 1
        self.to_client(source, {"message.type": "predictive.search.query.re", "message.id": msg.get("message.id"),
                                "message": dict(query=query, phrases=phrases, suggestions=items[:limit])}, self.services[SEARCH_SERVER])

    # ------------------------------------------------------------------------------------- jam
    def jam_changed(self, location_id):
        body = {"message.type": "jam.capabilities.changed", "locationId": location_id, "time": int(time.time() * 1000)}
        threading.Thread(target=self.broadcast, args=("jukebox.jamCapabilities.%d" % location_id, body, self.services[JAM_SERVER]),
                         daemon=True).start()

    # ------------------------------------------------------------------------------------- trivia
    def trivia(self):
        return self.state.seed["trivia"]

    def elapsed(self):
        """Seconds into the current game on the client's (unscaled) timeline."""
        return 0.0 if self.game["startedAt"] is None else (time.time() - self.game["startedAt"]) / self.scale

    def game_strings(self):
        qs = self.trivia()["questions"]
        content = "|".join("%s~%s" % (q["q"].replace("|", "/").replace("~", "-"), q["a"].replace("|", "/").replace("~", "-")) for q in qs)
        return content, "|".join(str(q["correct"]) for q in qs)

    def game_name(self):
        return "%s~%s" % (self.trivia()["gameName"], self.trivia()["scheduleName"])

    def next_game_time(self):
        _, length = timeline()
        start = (self.game["startedAt"] or time.time()) + length * self.scale
        return time.strftime("%H:%M:%S", time.gmtime(start))

    def player_answers(self, entry):
        return ":".join("%d,%d,%d" % entry["answers"].get(i, (-1, 0, 0)) for i in range(12))

    def sorted_players(self, location_id=None):
        ps = [p for p in self.game["players"].values() if location_id is None or p["locationId"] == location_id]
        ps.sort(key=lambda p: -p["score"])
        return ":".join(str(p["playerId"]) for p in ps)

    def join(self, source, msg):
        st = self.state
        pid, loc = int(msg.get("PlayerId") or 0), int(msg.get("LocationId") or 0)
        with st.lock:
            venue = st.venues.get(loc)
            known = pid in st.players
        if venue is None or not any(d["deviceType"] == 4 for d in venue["devices"]):
            return self.to_client(source, {"message.type": "FailedToJoinGame", "Message": "unknown location %d" % loc,
                                           "NextGameStartTime": self.next_game_time()}, 1)
        if not known:
            return self.to_client(source, {"message.type": "FailedToJoinGame", "Message": "unknown player %d" % pid,
                                           "NextGameStartTime": self.next_game_time()}, 1)
        with self.lock:
            entry = self.game["players"].setdefault(pid, dict(playerId=pid, answers={}, score=0))
            entry.update(name=msg.get("Name") or "player", locationId=loc, clientId=source, tournament=bool(msg.get("IsTournamentEntry")))
            content, correct = self.game_strings()
            elapsed = self.elapsed()
            self.to_client(source, {
                "message.type": "GameJoinedSuccessfully", "GameName": self.game_name(), "Content": content,
                "QuestionNumber": self.game["asked"] + 1, "TimeStartOfNextGame": self.next_game_time(), "ElapsedTime": elapsed,
                "BeforeFirstEvent": self.game["asked"] < 0, "PlayingGame": self.game["startedAt"] is not None,
                "EventIndex": self.game["index"], "CorrectIndex": correct, "ConnectedPlayers": len(self.game["players"]),
                "SortedPlayers": self.sorted_players(), "AnswersAndScores": self.player_answers(entry),
                "FailedToPostGameStats": False, "EndOfDay": False, "ScheduleID": self.trivia()["scheduleId"]}, 1)

    def answers(self, msg):
        """PlayerAnswers: one "submission,score,answerId,time" entry a question, in question order, joined by ":"
        (answerId -1 where none was chosen); the server keeps score."""
        qs = self.trivia()["questions"]
        with self.lock:
            entry = self.game["players"].get(int(msg.get("PlayerId") or 0))
            if entry is None or int(msg.get("EventIndex", self.game["index"])) != self.game["index"]:
                return
            for idx, part in enumerate(str(msg.get("PlayerAnswers") or "").split(":")):
                fields = part.split(",")
                if len(fields) < 4:
                    continue
                _, score, answer, took = (int(float(x)) for x in fields[:4])
                if answer >= 0 and idx < len(qs) and idx not in entry["answers"] and idx <= self.game["asked"]:
                    shown = shown_at(qs[idx]["correct"], entry["locationId"])
                    entry["answers"][idx] = (answer, max(0, score) if answer == shown else 0, took)
            entry["score"] = sum(a[1] for a in entry["answers"].values())

    def game_loop(self):
        events, length = timeline()
        while self.running:
            with self.lock:
                self.game.update(index=self.game["index"] + 1, startedAt=time.time(), asked=-1, revealed=-1)
                for p in self.game["players"].values():
                    p.update(answers={}, score=0)
            for at, kind, q in events:
                delay = self.game["startedAt"] + at * self.scale - time.time()
                if delay > 0:
                    time.sleep(delay)
                if not self.running:
                    return
                self.game_event(kind, q)
            time.sleep(max(0.0, self.game["startedAt"] + length * self.scale - time.time()))

    def game_event(self, kind, q):
        schedule = "tv.schedule.%d.player.all.trivia6" % self.trivia()["scheduleId"]
        content, correct = self.game_strings()
        qs = self.trivia()["questions"]
        elapsed = self.elapsed()
        if kind == "GameStarted":
            self.broadcast(schedule, {"message.type": "GameStarted", "GameName": self.trivia()["gameName"], "EventIndex": self.game["index"],
                                      "Content": content, "QuestionNumber": 0, "ElapsedTime": elapsed, "CorrectIndex": correct}, 1)
        elif kind == "ShowQuestion":
            with self.lock:
                self.game["asked"] = q
            wrong = [i for i in range(4) if i != qs[q]["correct"]]
            wrong = wrong[q % 3:] + wrong[:q % 3]
            self.broadcast(schedule, {"message.type": "NetworkReceiveTVShowQuestion",
                                      "Questions": "%d|%d:%s" % (q, q + 1, "|".join(map(str, wrong))), "ElapsedTime": elapsed}, 1)
        elif kind == "ShowCorrectAnswer":
            with self.lock:
                self.game["revealed"] = q
                locations = {p["locationId"] for p in self.game["players"].values()}
            self.broadcast(schedule, {"message.type": "PlayersShowAnswers", "GameName": self.trivia()["gameName"], "QuestionNumber": q + 1,
                                      "CorrectIndex": str(qs[q]["correct"]), "ElapsedTime": elapsed}, 1)
            for loc in locations:
                self.broadcast("tv.loc.%d.player.all.trivia6" % loc,
                               {"message.type": "NetworkReceivePlayerRankings", "SortedPlayers": self.sorted_players(loc)}, 1)
        elif kind == "GameFinished":
            self.finish(schedule, elapsed)

    def finish(self, schedule, elapsed):
        with self.lock:
            players = sorted(self.game["players"].values(), key=lambda p: -p["score"])
            by_loc = {}
            for p in players:
                by_loc[p["locationId"]] = by_loc.get(p["locationId"], 0) + p["score"]
            loc_rank = sorted(by_loc, key=lambda l: -by_loc[l])
        for rank, p in enumerate(players, 1):
            millis = sum(a[2] for a in p["answers"].values())
            self.record_game(p["playerId"], p["locationId"], p["score"], millis)
            self.to_client(p["clientId"], {
                "message.type": "NetworkReceivePlayerAndLocationNationalData", "YourLocationScore": by_loc[p["locationId"]],
                "YourLocationNationalRank": loc_rank.index(p["locationId"]) + 1, "NumNationalLocations": len(loc_rank),
                "Score": p["score"], "NationalRank": rank, "NumNationalPlayers": len(players),
                "POHData": "%d,%d" % (p["score"], rank), "FailedToPostGameStats": False}, 1)
        self.broadcast(schedule, {"message.type": "EndOfGameSchedule", "EndOfDay": False, "ElapsedTime": elapsed,
                                  "UpNextGames": "%s~%s" % (self.trivia()["gameName"], self.next_game_time())}, 1)
