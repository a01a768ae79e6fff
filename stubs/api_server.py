#!/usr/bin/env python3
"""Stand-in for the app's API server (http://HOST:8080/lvxingyongche/...), which can't be had here.

Also stands in for the chat service's account check (/openim/login.json, used by the chat SDK
stand-in). Every answer is JSON {"status", "message", "data"}, computed from the state in memory,
which is loaded from the JSON file named on the command line (a sample: stubs/sample-data.json).
A time in that file may be a string "+N" or "-N": N hours from the server's start.

    python3 stubs/api_server.py stubs/sample-data.json [port]
"""
import json
import secrets
import sys
import threading
import time
from http.server import BaseHTTPRequestHandler, ThreadingHTTPServer
from urllib.parse import parse_qs

TIME_FIELDS = ("pushtime", "ordertraveltime", "orderenddate", "ordercreatetime", "rushtime")


def now_ms():
    return int(time.time() * 1000)


class State:
    def __init__(self, data):
        start = now_ms()

        def when(value):
            if isinstance(value, str):
                return start + int(float(value) * 3600 * 1000)
            return value

        self.lock = threading.Lock()
        self.companies = {str(c["uid"]): c for c in data["companies"]}
        self.passengers = {str(p["userid"]): p for p in data["passengers"]}
        self.routes = {str(r["routeid"]): r for r in data["routes"]}
        self.orders = {}
        for order in data["orders"]:
            for field in TIME_FIELDS:
                if field in order:
                    order[field] = when(order[field])
            self.orders[str(order["orderid"])] = order
        self.tokens = {}  # token -> {uid, currentip, apptype}
        self.current = {}  # uid -> newest token


def answer(status, message, data=None):
    return {"status": status, "message": message, "data": data}


def page(rows, params):
    current_page = int(params.get("currentPage") or 1)
    page_size = int(params.get("pageSize") or 10)
    start = (current_page - 1) * page_size
    return rows[start:start + page_size]


class Api:
    def __init__(self, state):
        self.s = state

    def company_of(self, params):
        """(company, None) for the newest token of a company, else (None, refusal)."""
        login = self.s.tokens.get(params.get("token", ""))
        if login is None:
            return None, answer(0, "请先登录")
        newest = self.s.current[login["uid"]]
        if newest != params["token"]:
            other = self.s.tokens[newest]
            return None, answer(602, "您的账号已在其他设备登录",
                                {"currentip": other["currentip"], "apptype": other["apptype"]})
        return self.s.companies[login["uid"]], None

    def order_of(self, params, key="orderId"):
        return self.s.orders.get(params.get(key, ""))

    def route_title(self, order):
        return self.s.routes[str(order["routeid"])]["routetitle"]

    # company/login.json
    def login(self, params, client_ip):
        for uid, company in self.s.companies.items():
            if company["phone"] == params.get("phoneNum") and company["password"] == params.get("password"):
                token = secrets.token_hex(16)
                apptype = int(params.get("appType") or 1)
                self.s.tokens[token] = {"uid": uid, "currentip": client_ip, "apptype": apptype}
                self.s.current[uid] = token
                return answer(1, "登录成功", {"uid": company["uid"], "token": token})
        return answer(0, "账号或密码错误")

    # company/companyInfo.json
    def company_info(self, params):
        company, refusal = self.company_of(params)
        if refusal:
            return refusal
        return answer(1, "成功", {"company": {
            "companyshowname": company["showname"],
            "companyservicephone": company["servicephone"],
            "companypic": company["pic"]}})

    # comPrepush/getList.json
    def prepush_list(self, params):
        company, refusal = self.company_of(params)
        if refusal:
            return refusal
        rows = sorted((o for o in self.s.orders.values() if o["orderstatus"] == 1),
                      key=lambda o: (-o["pushtime"], o["orderid"]))
        return answer(1, "成功", [{
            "orderid": o["orderid"], "ordertype": o["ordertype"], "pushtime": o["pushtime"],
            "routetitle": self.route_title(o), "routeid": o["routeid"],
            "ordertraveltime": o["ordertraveltime"], "orderpeoplenum": o["orderpeoplenum"],
            "orderprice": o["orderprice"], "ordertipping": o["ordertipping"],
            "orderstatus": o["orderstatus"], "cartypename": o["cartypename"],
            "cartypeid": o["cartypeid"], "rentalcost": o["rentalcost"]} for o in page(rows, params)])

    # comPrepush/toRush.json
    def rush(self, params):
        company, refusal = self.company_of(params)
        if refusal:
            return refusal
        order = self.order_of(params, "orderid")
        if order is None:
            return answer(0, "订单不存在")
        if order["orderstatus"] != 1:
            return answer(601, "该单已被抢")
        order.update(orderstatus=2, companyuid=company["uid"], rushtime=now_ms())
        return answer(1, "接单成功")

    # companyorder/getList.json
    def company_orders(self, params):
        company, refusal = self.company_of(params)
        if refusal:
            return refusal
        status = params.get("orderStatus", "-2")
        kind = params.get("orderType", "-2")
        rows = sorted((o for o in self.s.orders.values()
                       if o.get("companyuid") == company["uid"]
                       and status in ("-2", str(o["orderstatus"]))
                       and kind in ("-2", str(o["ordertype"]))),
                      key=lambda o: (-o["rushtime"], o["orderid"]))
        return answer(1, "成功", [{
            "orderid": o["orderid"], "rushtime": o["rushtime"],
            "travelstarttime": o["ordertraveltime"], "travelendtime": o["orderenddate"],
            "cartypename": o["cartypename"], "ordername": self.route_title(o),
            "ordernum": o["ordernum"], "orderstatus": o["orderstatus"],
            "ordertype": o["ordertype"], "userid": o["userid"]} for o in page(rows, params)])

    # companyorder/comOrderById.json
    def order_detail(self, params):
        o = self.order_of(params)
        if o is None:
            return answer(0, "订单不存在")
        return answer(1, "成功", {
            "orderid": o["orderid"], "orderstatus": o["orderstatus"],
            "ordercreatetime": o["ordercreatetime"], "ordertraveltime": o["ordertraveltime"],
            "orderenddate": o["orderenddate"], "rentalcost": o["rentalcost"],
            "ordertipping": o["ordertipping"], "ordertype": o["ordertype"],
            "orderpeoplenum": o["orderpeoplenum"], "ordername": self.route_title(o),
            "ordernum": o["ordernum"], "cartypename": o["cartypename"],
            "orderprice": o["orderprice"], "routeid": o["routeid"]})

    # ucdriverorder/userOrderInfo.json
    def order_user(self, params):
        o = self.order_of(params)
        if o is None:
            return answer(0, "订单不存在")
        p = self.s.passengers[str(o["userid"])]
        return answer(1, "成功", {"userid": p["userid"], "usermobile": p["mobile"],
                                  "usernick": p["nick"], "userpic": p["pic"]})

    # order/updateStatus.json
    def complete(self, params):
        company, refusal = self.company_of(params)
        if refusal:
            return refusal
        o = self.order_of(params)
        if o is None or o.get("companyuid") != company["uid"] or o["orderstatus"] != 2:
            return answer(0, "订单状态错误")
        o["orderstatus"] = 4
        return answer(1, "订单已完成")

    # UcRoute/getRoute.json
    def route(self, params):
        r = self.s.routes.get(params.get("routeId", ""))
        if r is None:
            return answer(0, "线路不存在")
        return answer(1, "成功", r)

    # mbUser/registIm.json
    def regist_im(self, params):
        company = self.s.companies.get(params.get("userid", ""))
        if company is None:
            return answer(0, "用户不存在")
        company["imregistered"] = True
        return answer(1, "注册成功")

    # /openim/login.json: the chat account "lxyc" + phone exists once registered
    def chat_login(self, params):
        for company in self.s.companies.values():
            if "lxyc" + company["phone"] == params.get("userid") and company.get("imregistered"):
                return answer(1, "成功")
        return answer(0, "账号不存在")


ROUTES = {
    "/lvxingyongche/company/companyInfo.json": Api.company_info,
    "/lvxingyongche/comPrepush/getList.json": Api.prepush_list,
    "/lvxingyongche/comPrepush/toRush.json": Api.rush,
    "/lvxingyongche/companyorder/getList.json": Api.company_orders,
    "/lvxingyongche/companyorder/comOrderById.json": Api.order_detail,
    "/lvxingyongche/ucdriverorder/userOrderInfo.json": Api.order_user,
    "/lvxingyongche/order/updateStatus.json": Api.complete,
    "/lvxingyongche/UcRoute/getRoute.json": Api.route,
    "/lvxingyongche/mbUser/registIm.json": Api.regist_im,
    "/openim/login.json": Api.chat_login,
}


def make_handler(api):
    class Handler(BaseHTTPRequestHandler):
        def do_POST(self):
            length = int(self.headers.get("Content-Length") or 0)
            form = parse_qs(self.rfile.read(length).decode("utf-8"), keep_blank_values=True)
            params = {key: values[0] for key, values in form.items()}
            path = self.path.split("?")[0]
            with api.s.lock:
                if path == "/lvxingyongche/company/login.json":
                    body = api.login(params, self.client_address[0])
                elif path in ROUTES:
                    body = ROUTES[path](api, params)
                else:
                    self.send_error(404)
                    return
            data = json.dumps(body, ensure_ascii=False).encode("utf-8")
            self.send_response(200)
            self.send_header("Content-Type", "application/json; charset=UTF-8")
            self.send_header("Content-Length", str(len(data)))
            self.end_headers()
            self.wfile.write(data)

        def log_message(self, fmt, *args):
            sys.stderr.write("api-server: " + (fmt % args) + "\n")

    return Handler


def main():
    with open(sys.argv[1], encoding="utf-8") as f:
        api = Api(State(json.load(f)))
    port = int(sys.argv[2]) if len(sys.argv) > 2 else 8080
    server = ThreadingHTTPServer(("127.0.0.1", port), make_handler(api))
    print("api-server: listening on 127.0.0.1:%d" % port, flush=True)
    server.serve_forever()


if __name__ == "__main__":
    main()
