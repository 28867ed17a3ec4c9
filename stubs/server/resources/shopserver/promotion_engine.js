// The promotion engine that the shop server stand-in hands the app (api/v6/shop/promotion/engine_bundle),
// run on the terminal by util/JSUtil. RULES, put before this script by the server, are the tenant's rules:
// {id, code, name, type "discount" (rate off the matching lines) or "reduce" (amount off once the matching
// lines reach threshold), categories and category_ids (the internal categories, by name or id, that the
// rule covers; neither: all), shop_ids,
// member_level_ids, start, end (dates), coupon (true: only with a coupon of the rule's code), point (the points
// that the member pays besides the money on an order that takes the rule)}.
var engine = (function () {
    function has(list, value) { return !list || list.length === 0 || list.indexOf(value) >= 0; }
    function money(d) { return Math.round(d * 100) / 100; }
    function day(order) { return String(order.order_datetime || "").substring(0, 10); }
    function couponOf(rule, order) {
        var coupons = order.coupons || [];
        for (var i = 0; i < coupons.length; i++) {
            if (coupons[i].rule_code === rule.code) return coupons[i].coupon_code;
        }
        return null;
    }
    function covers(rule, line) {
        var p = line.product, ids = p.category_ids || [];
        if (!(rule.categories && rule.categories.length) && !(rule.category_ids && rule.category_ids.length)) return true;
        for (var i = 0; i < ids.length; i++) if ((rule.category_ids || []).indexOf(ids[i]) >= 0) return true;
        return (rule.categories || []).indexOf(p.int_category) >= 0;
    }
    function base(rule, order) {
        var total = 0;
        for (var i = 0; i < order.order_lines.length; i++) {
            var l = order.order_lines[i];
            if (covers(rule, l)) total += l.product.unit_price * l.quantity;
        }
        return total;
    }
    function applies(rule, order) {
        if (!has(rule.shop_ids, order.order_shop_id) || !has(rule.member_level_ids, order.member_level_id)) return false;
        if ((rule.start && day(order) < rule.start) || (rule.end && day(order) > rule.end)) return false;
        if (rule.coupon && !couponOf(rule, order)) return false;
        var total = base(rule, order);
        return total > 0 && (rule.type !== "reduce" || total >= rule.threshold);
    }
    // The product as the app's ProductBean names its fields.
    function product(p) {
        var out = {};
        for (var k in p) out[k] = p[k];
        out.subclass = p.sub_category; out.categories = p.int_category; out.pub_categories = p.ext_category;
        out.settle_class = p.settlement_category; out.bigclass = p.main_category;
        return out;
    }
    function brief(rule) { return {id: rule.id, name: rule.name, code: rule.code, type: rule.type, disc_type: rule.type}; }
    function price(order, rule) {
        var total = rule ? base(rule, order) : 0, info = {
            member_level_id: order.member_level_id, order_shop_id: order.order_shop_id, order_lines: [],
            amount: 0, actual_amount: 0, promotion_discount_amount: 0, rule_ids: [], rules: []
        };
        for (var i = 0; i < order.order_lines.length; i++) {
            var l = order.order_lines[i], before = money(l.product.unit_price * l.quantity), off = 0;
            if (rule && covers(rule, l)) {
                off = rule.type === "discount" ? before * (1 - rule.rate) : rule.amount * before / total;
            }
            off = money(off);
            info.order_lines.push({
                product: product(l.product), quantity: l.quantity, index: i, amount_before_discount: before,
                amount_after_discount: money(before - off), actual_amount: money(before - off),
                promotion_discount_amount: off, discount_amount: off,
                promotion_rule_code: off > 0 ? rule.code : "", rule_id: off > 0 ? rule.id : 0, rules: off > 0 ? [brief(rule)] : []
            });
            info.amount = money(info.amount + before);
            info.promotion_discount_amount = money(info.promotion_discount_amount + off);
        }
        info.actual_amount = money(info.amount - info.promotion_discount_amount);
        if (rule) {
            info.promotion_rule_code = rule.code; info.promotion_rule_desc = rule.name;
            info.coupon_code = couponOf(rule, order) || "";
            info.rule_ids = [rule.id]; info.rules = [brief(rule)];
            info.point = rule.point || 0;
        }
        return info;
    }
    return {
        // One priced order for each rule that applies (the order as it is when none does); the cheapest is
        // optimal. A non-empty list of rule ids before the card id keeps to those rules.
        calc: function (order, ids) {
            var infos = [], rules = [], chosen = ids && typeof ids === "object" && ids.length ? ids : null;
            for (var i = 0; i < RULES.length; i++) {
                if ((!chosen || chosen.indexOf(RULES[i].id) >= 0) && applies(RULES[i], order)) {
                    infos.push(price(order, RULES[i]));
                    rules.push(brief(RULES[i]));
                }
            }
            if (infos.length === 0) infos.push(price(order, null));
            var best = 0;
            for (var j = 1; j < infos.length; j++) {
                if (infos[j].actual_amount < infos[best].actual_amount) best = j;
            }
            // the order comes back with its member: the level the rules were priced for, and the levels whose discounts apply
            order.member = {level_id: order.member_level_id, discount_ids: [order.member_level_id]};
            return {msg: "", optimal_index: best, order: order, order_infos: infos, rules: rules};
        },
        // The order's coupons whose rule applies to it.
        check_coupon: function (order) {
            var usable = [], coupons = order.coupons || [];
            for (var i = 0; i < coupons.length; i++) {
                for (var j = 0; j < RULES.length; j++) {
                    if (RULES[j].code === coupons[i].rule_code && applies(RULES[j], order)) {
                        usable.push({rule_code: coupons[i].rule_code, coupon_code: coupons[i].coupon_code});
                    }
                }
            }
            return {coupons: usable};
        },
        // After goods come back: the ids of the order's rules that still hold for the lines kept.
        refund: function (order) {
            var kept = [], ids = [order.order_rule_id];
            for (var i = 0; i < order.order_lines.length; i++) ids.push(order.order_lines[i].rule_id);
            for (var j = 0; j < RULES.length; j++) {
                var rule = RULES[j], copy = {order_lines: []};
                if (ids.indexOf(rule.id) < 0 || kept.indexOf(rule.id) >= 0) continue;
                for (var k = 0; k < order.order_lines.length; k++) {
                    var l = order.order_lines[k];
                    copy.order_lines.push({product: l.product, quantity: l.quantity});
                }
                var total = base(rule, copy);
                if (total > 0 && (rule.type !== "reduce" || total >= rule.threshold)) kept.push(rule.id);
            }
            return kept;
        }
    };
})();
