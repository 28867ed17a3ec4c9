# -*- coding: utf-8 -*-
# The tenant's V3 promotion engine that the shop server stand-in serves (api/v6/shop/promotion/engine_oss_info/post,
# zipped under the name engine.pyo), run on the terminal by tools/python/Python. It is Python 2.7 source, not
# compiled bytecode: the interpreter here is Jython (stubs/host's ShadowPython), which runs source. The app calls
# load (the tenant's rules that load_rules/get answers) and calc (an order, the rule and the coupon picked on the
# settle screen); each takes the JSON text of its parameters and answers the bridge's reply
# {"errorCode", "msg", "data"} as JSON text. Rules are priced as promotion_engine.js prices them for the JS engine
# (its top lists their fields).
import json
import math

RULES = []


def reply(data):
    return json.dumps({"errorCode": 0, "msg": "", "data": data})


def load(param):
    """Keeps the rules (JSON text; none when the app could not load them)."""
    global RULES
    rules = json.loads(param or "{}").get("rules")
    RULES = json.loads(rules) if rules else []
    return reply("%d rules" % len(RULES))


def money(d):
    return math.floor(d * 100 + 0.5) / 100


def coupon_of(rule, order):
    for coupon in order.get("coupons") or []:
        if coupon.get("rule_code") == rule["code"]:
            return coupon.get("coupon_code")
    return None


def covers(rule, line):
    p = line["product"]
    if not rule.get("categories") and not rule.get("category_ids"):
        return True
    for i in p.get("category_ids") or []:
        if i in (rule.get("category_ids") or []):
            return True
    return p.get("int_category") in (rule.get("categories") or [])


def base(rule, order):
    return sum(l["product"]["unit_price"] * l["quantity"] for l in order["order_lines"] if covers(rule, l))


def refusal(rule, order):
    """Why the rule does not apply to the order; None when it does."""
    day = (order.get("order_datetime") or "")[:10]
    if rule.get("shop_ids") and order.get("order_shop_id") not in rule["shop_ids"]:
        return u"本店不参加该促销"
    if rule.get("member_level_ids") and order.get("member_level_id") not in rule["member_level_ids"]:
        return u"会员等级不参加该促销"
    if (rule.get("start") and day < rule["start"]) or (rule.get("end") and day > rule["end"]):
        return u"不在促销期内（%s 至 %s）" % (rule.get("start") or "", rule.get("end") or "")
    if rule.get("coupon") and not coupon_of(rule, order):
        return u"须使用该促销的优惠券"
    total = base(rule, order)
    if total <= 0:
        return u"订单中没有参加促销的商品"
    if rule.get("type") == "reduce" and total < rule["threshold"]:
        return u"订单金额未满%.2f元" % rule["threshold"]
    return None


def product(p):
    """The product as the app's ProductBean names its fields."""
    out = dict(p)
    out.update(subclass=p.get("sub_category"), categories=p.get("int_category"), pub_categories=p.get("ext_category"),
               settle_class=p.get("settlement_category"), bigclass=p.get("main_category"))
    return out


def brief(rule):
    return {"id": rule["id"], "name": rule["name"], "code": rule["code"], "type": rule["type"], "disc_type": rule["type"]}


def price(order, rule):
    total = base(rule, order) if rule else 0
    info = {"member_level_id": order.get("member_level_id"), "order_shop_id": order.get("order_shop_id"),
            "order_lines": [], "amount": 0, "actual_amount": 0, "promotion_discount_amount": 0, "rule_ids": [], "rules": []}
    for i, l in enumerate(order["order_lines"]):
        before, off = money(l["product"]["unit_price"] * l["quantity"]), 0
        if rule and covers(rule, l):
            off = before * (1 - rule["rate"]) if rule["type"] == "discount" else rule["amount"] * before / total
        off = money(off)
        info["order_lines"].append({
            "product": product(l["product"]), "quantity": l["quantity"], "index": i, "amount_before_discount": before,
            "amount_after_discount": money(before - off), "actual_amount": money(before - off),
            "promotion_discount_amount": off, "discount_amount": off,
            "promotion_rule_code": rule["code"] if off > 0 else "", "rule_id": rule["id"] if off > 0 else 0,
            "rules": [brief(rule)] if off > 0 else []})
        info["amount"] = money(info["amount"] + before)
        info["promotion_discount_amount"] = money(info["promotion_discount_amount"] + off)
    info["actual_amount"] = money(info["amount"] - info["promotion_discount_amount"])
    if rule:
        info.update(promotion_rule_code=rule["code"], promotion_rule_desc=rule["name"],
                    coupon_code=coupon_of(rule, order) or "", rule_ids=[rule["id"]], rules=[brief(rule)],
                    point=rule.get("point") or 0)
    return info


def calc(param):
    """
    One priced order for each rule that applies (the order as it is when none does), kept to the tapped rule when one
    is given; the cheapest is optimal. A chosen coupon joins the order's coupons (an unchosen one leaves them), its
    rule is kept too, and the cheapest order that uses it is optimal; a coupon that the order can't use gives its
    reason as data's msg.
    """
    param = json.loads(param)
    order, rule, coupon = param["order"], param.get("rule"), param.get("coupon")
    chosen = coupon.get("coupon_code") if coupon and coupon.get("choose") else None
    coupons = [c for c in order.get("coupons") or [] if not coupon or c.get("coupon_code") != coupon.get("coupon_code")]
    if chosen:
        coupons.append({"rule_code": coupon.get("promotion_code"), "coupon_code": chosen})
        given = [r for r in RULES if r["code"] == coupon.get("promotion_code")]
        reason = refusal(given[0], dict(order, coupons=coupons)) if given else u"没有对应的促销规则"
        if reason:
            return reply({"msg": u"优惠券%s不可用：%s" % (chosen, reason)})
    order["coupons"] = coupons
    offered = [r for r in RULES if refusal(r, order) is None]
    kept = [r for r in offered if not rule or r["id"] == rule["id"] or (chosen and coupon_of(r, order) == chosen)]
    infos = [price(order, r) for r in kept] or [price(order, None)]
    using = [i for i in range(len(infos)) if chosen and infos[i].get("coupon_code") == chosen] or range(len(infos))
    best = min(using, key=lambda i: infos[i]["actual_amount"])
    # the order comes back with its member: the level the rules were priced for, and the levels whose discounts apply
    order["member"] = {"level_id": order.get("member_level_id"), "discount_ids": [order.get("member_level_id")]}
    return reply({"msg": "", "optimal_index": best, "order": order, "order_infos": infos,
                  "rules": [brief(r) for r in offered]})
