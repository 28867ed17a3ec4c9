// The stand-in's H5 pages (the tenant's web application, not the app's): what every page shares.
// A page reads the app's query (token or api_session, webapi, the document's ids), asks the shop
// server's API for its data and talks to the app through its JS bridge (tools/h5Interface).
var query = {};
location.search.substring(1).split('&').forEach(function (kv) {
  var p = kv.split('=');
  if (p[0]) query[decodeURIComponent(p[0])] = decodeURIComponent(p[1] || '');
});
function bridge(cb) {
  if (window.WebViewJavascriptBridge) cb(WebViewJavascriptBridge);
  else document.addEventListener('WebViewJavascriptBridgeReady', function () { cb(WebViewJavascriptBridge); });
}
// Calls a handler of the app; on() takes the app's calls to the page.
function call(name, data, answer) { bridge(function (b) { b.callHandler(name, data || {}, answer); }); }
function on(name, handler) { bridge(function (b) { b.registerHandler(name, handler); }); }
function $(id) { return document.getElementById(id); }
function day(offset) {
  var d = new Date(Date.now() + offset * 86400000);
  return d.getFullYear() + '-' + ('0' + (d.getMonth() + 1)).slice(-2) + '-' + ('0' + d.getDate()).slice(-2);
}
// POSTs body to the shop server (the page's own when the app gives no webapi) with the session's
// token; the app shows the loading dialog and the errors, and logs out on an invalid token.
function api(path, body, done) {
  call('webviewLoadingShouldShow', {shouldShow: true});
  var xhr = new XMLHttpRequest();
  xhr.open('POST', (query.webapi || location.origin).replace(/\/$/, '') + '/' + path);
  xhr.setRequestHeader('Content-Type', 'application/json');
  xhr.setRequestHeader('Token', query.token || query.api_session);
  xhr.onloadend = function () {
    call('webviewLoadingShouldShow', {shouldShow: false});
    var r = {};
    try { r = JSON.parse(xhr.responseText); } catch (e) { r = {code: -1, message: '网络错误'}; }
    if (r.code === 100001 || r.code === 100002 || r.code === 100005) call('webviewTokenInvalid');
    else if (r.code) call('alertCallback', {msg: r.message});
    else done(r.data === undefined ? r : r.data);
  };
  xhr.send(JSON.stringify(body || {}));
}
// Fills the table with one row a record: the values of keys, and a button a label in actions.
function table(id, rows, keys, actions) {
  $(id).innerHTML = rows.map(function (r, i) {
    return '<tr>' + keys.map(function (k) { return '<td>' + (r[k] === undefined ? '' : r[k]) + '</td>'; }).join('')
      + Object.keys(actions || {}).map(function (a) { return '<td><button data-i="' + i + '" data-a="' + a + '">' + a + '</button></td>'; }).join('') + '</tr>';
  }).join('');
  $(id).onclick = function (e) { if (e.target.dataset.a) actions[e.target.dataset.a](rows[e.target.dataset.i]); };
}
// A document editor hosted by the app's BaseEditH5Fragment: the page lists the document's lines,
// opens the app's keypad, camera or code-batch import beside it, takes the goods the app finds and
// saves the lines; the app then closes the page and its document screen refreshes.
// doc: {load(show), save(lines, done)}; a line: {line_id, product_id, product_code, product_name, unit_price, qty}.
function editor(doc) {
  var lines = [];
  function show() { table('lines', lines, ['product_code', 'product_name', 'qty'], {'-': function (l) { l.qty--; show(); }, '+': function (l) { l.qty++; show(); }}); }
  function add(p, num, replace) {
    var line = lines.filter(function (l) { return l.product_id === p.productId; })[0];
    if (!line) lines.push(line = {product_id: p.productId, product_code: p.productCode, product_name: decodeURIComponent(p.productName || ''), unit_price: p.price, qty: 0});
    line.qty = (replace ? 0 : line.qty) + num;
  }
  document.body.insertAdjacentHTML('beforeend', '<table id="lines"></table><p><button id="keypad">键盘</button> '
    + '<button id="camera">扫码</button> <button id="import">导入</button> <button id="save">保存</button></p>');
  ['keypad', 'camera', 'import'].forEach(function (id, type) {
    $(id).onclick = function () { call('webviewShowProductAddCallHandler', {type: type, width: 400, height: 520}); };
  });
  on('webviewGetProductAddInfoCallRegister', function (d) {
    if (d.detail instanceof Array) d.detail.forEach(function (p) { add(p, p.num, d.importType === 'replace'); });
    else add(d.detail, d.detail.num || 1, false);
    show();
  });
  on('webviewGetPermissionListCallRegister', function (d) { doc.permissions = d.permissionList || []; });
  $('save').onclick = function () {
    call('webviewHideProductAddCallHandler');
    doc.save(lines, function () { call('webviewPageCloseCallback'); });
  };
  doc.load(function (loaded) { lines = loaded; show(); });
}
// The editor of a pick document (query.pick_id): a transfer in ("shop_pick_in") saves what was
// counted; a transfer out or a return to the warehouse saves the goods sent, a line at 0 leaving.
function pickEditor(type) {
  var ids = {type: type, pick_id: +query.pick_id, pick_no: query.pick_no};
  editor({
    load: function (show) {
      api('api/v6/shop/pick/detail/get', ids, function (doc) {
        $('no').textContent = doc.pick_no + ' ' + doc.source_org_name + ' → ' + doc.target_org_name;
        show(doc.pick_lines.map(function (l) {
          return {line_id: l.pick_line_id, product_id: l.product_id, product_code: l.product_code, product_name: l.product_name,
            unit_price: l.unit_price, qty: type === 'shop_pick_in' ? l.confirm_qty : l.transfer_qty};
        }));
      });
    },
    save: function (lines, done) {
      ids.pick_lines = lines.filter(function (l) { return l.line_id || l.qty > 0; }).map(function (l) {
        return type === 'shop_pick_in' ? {pick_line_id: l.line_id, confirm_qty: l.qty} : {pick_line_id: l.qty > 0 ? l.line_id || 0 : -l.line_id,
          product_id: l.product_id, unit_price: l.unit_price, apply_qty: l.qty, transfer_qty: l.qty, confirm_qty: l.qty};
      });
      api('api/v6/shop/pick/update/post', ids, done);
    }
  });
}
