// Replenishment (after ../app.js): the shop's requests to its warehouse. A request is built on the
// app's scan board (webviewBuhuoBoardOpenFsCallback, whose goods come back through
// getGoodsItemsHandler); an approved one becomes a delivery, which the tablet opens in its module
// (webviewWarehouseOrStorePageCallback).
function requests(actions) {
  api('api/v6/shop/web/replenish/list/get', {}, function (d) {
    table('requests', d.list, ['replenish_no', 'state_name', 'total_qty', 'pick_no'], actions);
  });
}
function openDelivery(r) {
  if (r.pick_no) call('webviewWarehouseOrStorePageCallback', {reload_no: r.pick_no, type: 'warehouse', flag: 'apply'});
}
function apply() {
  var lines = [];
  document.body.insertAdjacentHTML('beforeend', '<table id="requests"></table><h4>新申请</h4><table id="lines"></table>'
    + '<p><button id="scan">选货</button> <button id="submit">提交申请</button> <button id="menu">菜单</button></p>');
  $('scan').onclick = function () { call('webviewBuhuoBoardOpenFsCallback', {lines: lines}); };
  $('menu').onclick = function () { call('webviewSwitchPageCallback'); };
  on('getGoodsItemsHandler', function (bean) {
    lines = bean.lines || [];
    table('lines', lines, ['product_code', 'product_name', 'apply_qty']);
  });
  $('submit').onclick = function () {
    api('api/v6/shop/web/replenish/update/post', {lines: lines}, function () {
      lines = [];
      table('lines', lines, []);
      requests({'查看配货': openDelivery});
    });
  };
  requests({'查看配货': openDelivery});
}
function approve() {
  document.body.insertAdjacentHTML('beforeend', '<table id="requests"></table><p><button id="menu">菜单</button></p>');
  $('menu').onclick = function () { call('webviewSwitchPageCallback'); };
  var actions = {
    '审批': function (r) { api('api/v6/shop/web/replenish/approve/post', {replenish_no: r.replenish_no}, function () { requests(actions); }); },
    '查看配货': openDelivery
  };
  requests(actions);
}
