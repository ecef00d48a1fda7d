#!/usr/bin/env python3
"""Stand-in for the lab's LIMS server, which can't be had here.

The app's ApiClient talks JSON over HTTP to the LIMS at ApiClient.baseUrl. This small server answers
the same endpoints (under /api/) with the methods, fields and status codes the client uses, and does
the work from a seed file (labs, agents, test catalogue, appointments), keeping all state in memory:
sign-in by password or OTP (the OTP is printed here, in the server log), appointments by tab and
search, registration, visit start, reschedule, payment, collection, test removal, duty, location
(including the lab handover report) and stock requests. Python 3 standard library only.

    python3 stubs/lims_server.py --port 8080 --seed stubs/seed.json

Point the app at it with -Dpathlab.api.url=http://localhost:8080/api/
"""
import argparse
import datetime
import json
import os
import re
import secrets
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs, urlsplit

OTP_TTL = 300
TABS = {"all": None, "today": None, "pending": {"scheduled", "in_progress"}, "completed": {"collected", "dropped_at_lab"}}
TABS.update((s, {s}) for s in ("in_progress", "collected", "dropped_at_lab", "rescheduled", "cancelled"))
PAYMENT_MODES = [("CASH", "Cash"), ("UPI", "UPI"), ("ONLINE", "Online"), ("PAID", "Online"), ("COD", "COD"), ("PENDING", "COD")]


def log(msg):
    print(time.strftime("%H:%M:%S"), msg, flush=True)


def now_iso():
    return datetime.datetime.now().isoformat(timespec="seconds")


class ApiError(Exception):
    def __init__(self, code, detail, **extra):
        super().__init__(detail)
        self.code, self.body = code, dict(detail=detail, **extra)


class Lims:
    def __init__(self, seed):
        self.lock = threading.Lock()
        self.labs = {l["lab_code"].upper(): l for l in seed["labs"]}
        self.agents = {a["agent_code"]: dict(a, is_on_duty=False) for a in seed["agents"]}
        self.tests = {t["id"]: t for t in seed["tests"]}
        self.appts, self.tokens, self.otps, self.stock_requests = {}, {}, {}, []
        today = datetime.date.today()
        for s in seed["appointments"]:
            day = (today + datetime.timedelta(days=s.get("day", 0))).isoformat()
            fields = {k: v for k, v in s.items() if k not in ("day", "slot", "test_ids")}
            self.add_appointment(fields, s["test_ids"], day, s["slot"])

    # --- helpers ---
    def add_appointment(self, fields, test_ids, date, slot):
        aid = fields.get("id") or max(self.appts, default=1000) + 1
        unknown = [t for t in test_ids if t not in self.tests]
        if unknown:
            raise ApiError(422, f"Unknown test id(s): {unknown}")
        a = dict(booking_code=f"PLP-{aid}", status="scheduled", payment_mode="COD", payment_status="pending",
                 amount_collected=0.0, otp_code=f"{secrets.randbelow(10000):04d}")
        a.update(fields, id=aid, date=date, time=f"{date} | {slot}", tubes=[])
        a["tests"] = [{k: self.tests[t][k] for k in ("id", "test_code", "test_name", "price")} for t in test_ids]
        for t in test_ids:  # one tube per tube type, named after the tests it holds
            cat = self.tests[t]
            tube = next((x for x in a["tubes"] if x["tube_type"] == cat["tube_type"]), None)
            if tube is None:
                tube = dict(id=aid * 10 + len(a["tubes"]) + 1, tube_type=cat["tube_type"], tube_color=cat["tube_color"],
                            status="pending", test_ids=[])
                a["tubes"].append(tube)
            tube["test_ids"].append(t)
        self.recount(a)
        self.appts[aid] = a
        return a

    def recount(self, a):
        for tube in a["tubes"]:
            tube["tube_name"] = ", ".join(self.tests[t]["test_name"] for t in tube["test_ids"]) or "Sample"
        a["total_amount"] = float(sum(t["price"] for t in a["tests"]))

    def find_agent(self, ident):
        ident = str(ident or "").strip()
        digits = "".join(c for c in ident if c.isdigit())
        for a in self.agents.values():
            if a["agent_code"].lower() == ident.lower() or (len(digits) >= 10 and a["phone"][-10:] == digits[-10:]):
                return a
        return None

    def check_lab(self, agent, lab_code):
        lab = str(lab_code or "").strip().upper()
        if lab != agent["lab_code"].upper():
            raise ApiError(403, f"Access Denied: {agent['agent_code']} is registered under lab {agent['lab_code']}, "
                                f"not {lab or '(none)'}.", redirect_lab_code=agent["lab_code"])

    def session(self, agent):
        token = secrets.token_urlsafe(24)
        self.tokens[token] = agent["agent_code"]
        lab = self.labs.get(agent["lab_code"].upper(), {"lab_code": agent["lab_code"]})
        pub = {k: agent.get(k) for k in ("id", "agent_code", "name", "phone", "email", "qualification",
                                          "assigned_zone", "lab_code", "is_on_duty")}
        pub["contact_number"] = agent["phone"]
        return {"access_token": token, "token_type": "bearer", "agent": pub, "lab": lab}

    def agent_for(self, headers):
        auth = headers.get("Authorization") or ""
        code = self.tokens.get(auth[7:].strip()) if auth.lower().startswith("bearer ") else None
        if not code:
            raise ApiError(401, "Not signed in: missing or unknown bearer token.")
        return self.agents[code]

    def own(self, agent, appt_id=None, code=None):
        try:
            a = self.appts.get(int(float(appt_id)))
        except (TypeError, ValueError):
            a = None
        if a is None and code:
            a = next((x for x in self.appts.values() if x["booking_code"] == code), None)
        if a is None or a["agent_code"] != agent["agent_code"]:
            raise ApiError(404, f"No appointment {appt_id if appt_id is not None else code} for {agent['agent_code']}.")
        return a

    @staticmethod
    def public(a):
        out = {k: v for k, v in a.items() if v is not None}
        out["tubes"] = [{k: v for k, v in t.items() if v is not None} for t in a["tubes"]]
        return out

    # --- sign-in ---
    def login(self, h, b):
        agent = self.find_agent(b.get("phone_or_code"))
        if agent is None:
            raise ApiError(401, "No agent is registered with this phone number or agent code.")
        if str(b.get("password") or "") != agent["password"]:
            raise ApiError(401, "Incorrect password.")
        self.check_lab(agent, b.get("lab_code"))
        log(f"[login] {agent['agent_code']} signed in (password)")
        return 200, self.session(agent)

    def otp_agent(self, b):
        agent = self.find_agent(b.get("phone"))
        if agent is None:
            raise ApiError(404, "No agent is registered with this phone number.")
        self.check_lab(agent, b.get("lab_code"))
        return agent

    def request_otp(self, h, b):
        agent = self.otp_agent(b)
        otp = f"{secrets.randbelow(10000):04d}"
        self.otps[agent["agent_code"]] = (otp, time.time() + OTP_TTL)
        log(f"[otp] OTP for {agent['agent_code']} ({agent['phone']}): {otp}  (valid {OTP_TTL // 60} min)")
        return 200, {"detail": "OTP sent to the registered mobile number.", "expires_in": OTP_TTL}

    def verify_otp(self, h, b):
        agent = self.otp_agent(b)
        otp, expires = self.otps.get(agent["agent_code"], (None, 0))
        if otp is None or time.time() > expires or str(b.get("otp") or "").strip() != otp:
            raise ApiError(401, "Invalid or expired OTP.")
        del self.otps[agent["agent_code"]]
        log(f"[login] {agent['agent_code']} signed in (OTP)")
        return 200, self.session(agent)

    # --- agent state ---
    def duty(self, h, b):
        agent = self.agent_for(h)
        if b.get("agent_code") not in (None, agent["agent_code"]):
            log(f"[duty] note: body agent_code {b.get('agent_code')!r} is not the signed-in {agent['agent_code']}")
        if "is_on_duty" not in b:
            raise ApiError(422, "is_on_duty is required.")
        agent["is_on_duty"] = bool(b["is_on_duty"])
        log(f"[duty] {agent['agent_code']} is now {'ON' if agent['is_on_duty'] else 'OFF'} duty")
        return 200, {"agent_code": agent["agent_code"], "is_on_duty": agent["is_on_duty"]}

    def location(self, h, b):
        agent = self.agent_for(h)
        status = str(b.get("status") or "")
        agent["location"] = dict(latitude=b.get("latitude"), longitude=b.get("longitude"), speed_kmh=b.get("speed_kmh"),
                                 battery_pct=b.get("battery_pct"), cold_box_temp_c=b.get("cold_box_temp_c"),
                                 status=status, reported_code=b.get("agent_code"), at=now_iso())
        handed = []
        if "handover" in status.lower():  # "Handover to Lab (MANIFEST)": the bag's samples reach the lab
            m = re.search(r"\(([^)]*)\)", status)
            for a in self.appts.values():
                if a["agent_code"] == agent["agent_code"] and a["status"] == "collected":
                    a.update(status="dropped_at_lab", handover_manifest=m.group(1) if m else status, dropped_at=now_iso())
                    for tube in a["tubes"]:  # at the lab now, no longer in the agent's bag
                        if tube["status"] == "scanned":
                            tube["status"] = "received"
                    handed.append(a["id"])
        log(f"[location] {agent['agent_code']} at {b.get('latitude')},{b.get('longitude')} '{status}'"
            + (f" -> handed over {handed}" if handed else ""))
        return 200, {"recorded": True, "handed_over": handed}

    def stock_request(self, h, b):
        agent = self.agent_for(h)
        item, qty = str(b.get("item_name") or "").strip(), b.get("quantity")
        if not item or not isinstance(qty, int) or qty <= 0:
            raise ApiError(422, "item_name and a positive whole quantity are required.")
        req = dict(id=len(self.stock_requests) + 1, agent_code=agent["agent_code"], item_name=item, quantity=qty,
                   urgency=b.get("urgency") or "Normal", notes=b.get("notes") or "", status="pending", requested_at=now_iso())
        self.stock_requests.append(req)
        log(f"[stock] request #{req['id']} by {agent['agent_code']}: {qty} x {item} ({req['urgency']})")
        return 201, {"request_id": req["id"], "status": req["status"]}

    # --- appointments ---
    def appointments(self, h, q):
        agent = self.agent_for(h)
        tab = (q.get("tab") or ["all"])[0].strip().lower()
        if tab not in TABS:
            raise ApiError(400, f"Unknown tab '{tab}'. Known: {', '.join(TABS)}")
        search = (q.get("search") or [""])[0].strip().lower()
        today = datetime.date.today().isoformat()
        out = []
        for a in sorted(self.appts.values(), key=lambda x: (x["date"], x["time"], x["id"])):
            if a["agent_code"] != agent["agent_code"] or (TABS[tab] and a["status"] not in TABS[tab]):
                continue
            if tab == "today" and a["date"] != today:
                continue
            hay = " ".join([a["patient_name"], a["booking_code"], a["phone"], a["address"]] + [t["test_name"] for t in a["tests"]])
            if search and search not in hay.lower():
                continue
            out.append(self.public(a))
        return 200, out

    def catalogue(self, h, q):
        self.agent_for(h)
        return 200, list(self.tests.values())

    def register(self, h, b):
        agent = self.agent_for(h)
        if not str(b.get("name") or "").strip():
            raise ApiError(422, "Patient name is required.")
        ids = [int(t) for t in b.get("test_ids") or []]
        date = str(b.get("test_date") or "").strip() or datetime.date.today().isoformat()
        fields = dict(agent_code=agent["agent_code"], patient_name=b["name"].strip(), age=b.get("age"),
                      age_type=b.get("age_type") or "Years", gender=b.get("gender"), phone=str(b.get("phone") or ""),
                      email=b.get("email") or "", aadhaar_number=b.get("aadhaar") or "", address=str(b.get("address") or ""),
                      registered_at=now_iso())
        a = self.add_appointment(fields, ids, date, str(b.get("test_time") or "").strip())
        log(f"[register] {a['booking_code']} ({a['patient_name']}) for {agent['agent_code']}, tests {ids}")
        return 201, {"order_id": a["id"], "booking_code": a["booking_code"]}

    def start_visit(self, h, code):
        agent = self.agent_for(h)
        a = self.own(agent, code=code)
        if a["status"] not in ("scheduled", "rescheduled", "in_progress"):
            raise ApiError(409, f"{code} is {a['status']}; a visit cannot start.")
        a.update(status="in_progress", visit_started_at=now_iso())
        log(f"[visit] {code} started by {agent['agent_code']}")
        return 200, {"booking_code": code, "status": a["status"]}

    def reschedule(self, h, b):
        agent = self.agent_for(h)
        a = self.own(agent, b.get("appointment_id"))
        if a["status"] in ("collected", "dropped_at_lab", "cancelled"):
            raise ApiError(409, f"{a['booking_code']} is {a['status']} and cannot be rescheduled.")
        a.update(status="rescheduled", reschedule_reason=b.get("reason"), reschedule_date=b.get("re_visit_date"),
                 reschedule_time=b.get("re_visit_time"))
        log(f"[reschedule] {a['booking_code']} -> {a['reschedule_date']} {a['reschedule_time']} ({a['reschedule_reason']})")
        return 200, {"appointment_id": a["id"], "status": a["status"]}

    def payment(self, h, b):
        agent = self.agent_for(h)
        a = self.own(agent, b.get("appointment_id"))
        raw = str(b.get("payment_mode") or "").upper()
        mode = next((m for key, m in PAYMENT_MODES if key in raw), None)
        if mode is None:
            raise ApiError(422, f"Unknown payment_mode '{b.get('payment_mode')}'.")
        a.update(payment_mode=mode, payment_status="pending" if mode == "COD" else "paid",
                 amount_collected=float(b.get("amount_collected") or 0), upi_txn_ref=b.get("upi_txn_ref") or None)
        log(f"[payment] {a['booking_code']}: {mode} {a['amount_collected']:.2f} ({a['payment_status']})")
        return 200, {k: a[k] for k in ("id", "payment_mode", "payment_status", "amount_collected")}

    def collect(self, h, b):
        agent = self.agent_for(h)
        a = self.own(agent, b.get("appointment_id"), b.get("booking_id"))
        if a["status"] in ("cancelled", "dropped_at_lab"):
            raise ApiError(409, f"{a['booking_code']} is {a['status']}; samples cannot be collected.")
        if str(b.get("otp_code") or "").strip() != a["otp_code"]:
            raise ApiError(422, "Patient OTP does not match this booking.")
        scanned, unmatched = 0, []
        for sent in b.get("tubes") or []:
            tube = next((t for t in a["tubes"] if t["id"] == sent.get("id")), None) \
                or next((t for t in a["tubes"] if t["tube_name"] == sent.get("tube_name")), None)
            if tube is None:
                unmatched.append(sent.get("tube_name"))
            elif sent.get("barcode"):
                tube.update(barcode=sent["barcode"], status="scanned", collected_at=now_iso())
                scanned += 1
        a.update(status="collected", collected_at=now_iso(), collection_temp=b.get("collection_temp"),
                 collector_notes=b.get("notes"), signature_received=bool(b.get("signature_base64")))
        log(f"[collect] {a['booking_code']}: {scanned} tube(s) scanned" + (f", unmatched {unmatched}" if unmatched else ""))
        return 200, {"appointment_id": a["id"], "status": a["status"], "tubes_scanned": scanned, "unmatched_tubes": unmatched}

    def remove_test(self, h, b):
        agent = self.agent_for(h)
        a = self.own(agent, b.get("appointment_id"))
        tid = b.get("test_id")
        if a["status"] in ("collected", "dropped_at_lab"):
            raise ApiError(409, f"{a['booking_code']} is already {a['status']}.")
        if all(t["id"] != tid for t in a["tests"]):
            raise ApiError(404, f"Test {tid} is not on {a['booking_code']}.")
        a["tests"] = [t for t in a["tests"] if t["id"] != tid]
        for tube in a["tubes"]:
            tube["test_ids"] = [t for t in tube["test_ids"] if t != tid]
        a["tubes"] = [t for t in a["tubes"] if t["test_ids"] or t["status"] == "scanned"]
        self.recount(a)
        log(f"[remove-test] test {tid} removed from {a['booking_code']}; total {a['total_amount']:.2f}")
        return 200, {"appointment_id": a["id"], "total_amount": a["total_amount"]}


POST = {"agents/login": "login", "agents/login/request-otp": "request_otp", "agents/verify-otp": "verify_otp",
        "agents/duty": "duty", "agents/location": "location", "agents/stock/request": "stock_request",
        "agents/register": "register", "agents/reschedule": "reschedule", "agents/payment": "payment",
        "agents/collect": "collect", "agents/remove-test": "remove_test"}
GET = {"agents/appointments": "appointments", "agents/tests": "catalogue"}


class Handler(BaseHTTPRequestHandler):
    lims = None

    def reply(self, code, body):
        data = json.dumps(body).encode()
        self.send_response(code)
        self.send_header("Content-Type", "application/json; charset=utf-8")
        self.send_header("Content-Length", str(len(data)))
        self.end_headers()
        self.wfile.write(data)

    def handle_api(self, method):
        url = urlsplit(self.path)
        path = url.path.strip("/")
        try:
            if not path.startswith("api/"):
                raise ApiError(404, f"No endpoint {url.path}")
            path = path[4:]
            with self.lims.lock:
                visit = re.fullmatch(r"agents/visit/([^/]+)/start", path)
                if method == "GET" and path in GET:
                    code, body = getattr(self.lims, GET[path])(self.headers, parse_qs(url.query))
                elif method == "POST" and (path in POST or visit):
                    raw = self.rfile.read(int(self.headers.get("Content-Length") or 0))
                    try:
                        b = json.loads(raw or b"{}")
                    except ValueError:
                        raise ApiError(400, "Body is not valid JSON.")
                    if not isinstance(b, dict):
                        raise ApiError(400, "Body must be a JSON object.")
                    code, body = self.lims.start_visit(self.headers, visit.group(1)) if visit \
                        else getattr(self.lims, POST[path])(self.headers, b)
                else:
                    known = path in GET or path in POST or visit
                    raise ApiError(405 if known else 404, f"No endpoint {method} {url.path}")
        except ApiError as e:
            code, body = e.code, e.body
        except (TypeError, ValueError, KeyError) as e:
            code, body = 400, {"detail": f"Bad request: {e}"}
        self.reply(code, body)

    def do_GET(self):
        self.handle_api("GET")

    def do_POST(self):
        self.handle_api("POST")

    def log_message(self, fmt, *args):
        log(f"{self.address_string()} {fmt % args}")


def main():
    p = argparse.ArgumentParser(description="Stand-in for the lab's LIMS server (in-memory, seeded).")
    p.add_argument("--port", type=int, default=8080)
    p.add_argument("--host", default="localhost")
    p.add_argument("--seed", default=os.path.join(os.path.dirname(os.path.abspath(__file__)), "seed.json"))
    args = p.parse_args()
    with open(args.seed, encoding="utf-8") as f:
        Handler.lims = Lims(json.load(f))
    server = ThreadingHTTPServer((args.host, args.port), Handler)
    log(f"LIMS stand-in on http://{args.host}:{args.port}/api/ with {len(Handler.lims.agents)} agents, "
        f"{len(Handler.lims.appts)} appointments from {args.seed}")
    for a in Handler.lims.agents.values():
        log(f"  agent {a['agent_code']} / {a['phone']}  lab {a['lab_code']}  password {a['password']}")
    try:
        server.serve_forever()
    except KeyboardInterrupt:
        pass


if __name__ == "__main__":
    main()
