// The report pages of the stand-in's H5 package: each page reads the app's query (token, webapi),
// asks the shop server for the sales of a period and shows them; the app's bridge shows the loading
// dialog, the errors, and logs out on an invalid token.
var query = {};
location.search.substring(1).split('&').forEach(function (kv) {
  var p = kv.split('=');
  if (p[0]) query[decodeURIComponent(p[0])] = decodeURIComponent(p[1] || '');
});
function bridge(cb) {
  if (window.WebViewJavascriptBridge) cb(WebViewJavascriptBridge);
  else document.addEventListener('WebViewJavascriptBridgeReady', function () { cb(WebViewJavascriptBridge); });
}
function day(offset) {
  var d = new Date(Date.now() + offset * 86400000);
  return d.getFullYear() + '-' + ('0' + (d.getMonth() + 1)).slice(-2) + '-' + ('0' + d.getDate()).slice(-2);
}
function sales(start, end, show) {
  bridge(function (b) { b.callHandler('webviewLoadingShouldShow', {shouldShow: true}); });
  var xhr = new XMLHttpRequest();
  xhr.open('POST', query.webapi.replace(/\/$/, '') + '/api/2.0/analysis/sales');
  xhr.setRequestHeader('Content-Type', 'application/json');
  xhr.setRequestHeader('Token', query.token);
  xhr.onloadend = function () {
    bridge(function (b) { b.callHandler('webviewLoadingShouldShow', {shouldShow: false}); });
    var r = {};
    try { r = JSON.parse(xhr.responseText); } catch (e) { r = {code: -1, message: '网络错误'}; }
    if (r.code === 100002 || r.code === 100005) bridge(function (b) { b.callHandler('webviewTokenInvalid', {}); });
    else if (r.code) bridge(function (b) { b.callHandler('alertCallback', {msg: r.message}); });
    else show(r);
  };
  xhr.send(JSON.stringify({start_time: start, end_time: end}));
}
function table(id, rows, key, value) {
  document.getElementById(id).innerHTML = rows.map(function (r) {
    return '<tr><td>' + r[key] + '</td><td>' + r[value] + '</td></tr>';
  }).join('');
}
function summary(r) {
  ['paid_amount', 'order_num', 'avg_amount', 'rma_num', 'discount_amount', 'post_fee', 'new_member'].forEach(function (k) {
    var e = document.getElementById(k);
    if (e) e.textContent = r[k];
  });
}
