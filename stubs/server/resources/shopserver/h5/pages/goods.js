// Quick pick and batch entry (after ../app.js): the goods pages of the cart and of the variant window.
// A quick-pick tap puts one piece of the product in the cart (webviewAddCartCallHandler); batch entry
// takes the pieces of each colour and size of one product (webviewPostBatchInputCallHandler).
function cartItem(p, num) {
  return {id: p.id, sku: p.sku, name: p.name, sale_price: p.sale_price, quantity: num, num: num, uom_id: p.uom_id,
    uom_name: p.uom_name, categories: p.categories, category_id: p.category, type: p.type, parentProductCode: p.parent_sku,
    productCode: p.sku, productName: p.name, price: p.sale_price, color_name: p.color_name, size_name: p.size_name,
    flavor: [], ingredient: [], all_flavor: [], all_ingredient: []};
}
function quickPick() {
  document.body.insertAdjacentHTML('beforeend', '<p><select id="category"><option value="">全部</option></select> '
    + '<button id="close">返回</button></p><table id="goods"></table>');
  function load() {
    api('api/v6/shop/web/product/list/get', {category_id: +$('category').value}, function (d) {
      table('goods', d.products, ['sku', 'name', 'sale_price'], {'加入': function (p) { call('webviewAddCartCallHandler', cartItem(p, 1)); }});
    });
  }
  api('api/v6/shop/product/category/line/get', {}, function (d) {
    d.category_list.forEach(function (c) { $('category').insertAdjacentHTML('beforeend', '<option value="' + c.category_id + '">' + c.category_name + '</option>'); });
  });
  $('category').onchange = load;
  $('close').onclick = function () { call('webviewPageCloseCallHandler'); };
  // a cart line opened again: its product with the pieces chosen, to change them
  on('webviewGetProductDetailCallRegister', function (line) {
    var n = prompt(line.productName || line.name, line.num || 1);
    if (n) call('webviewAddCartCallHandler', Object.assign(line, {num: +n, quantity: +n}));
  });
  load();
}
function batchInput() {
  var rows = [];
  document.body.insertAdjacentHTML('beforeend', '<h3 id="product"></h3><table id="goods"></table><p><button id="close">返回</button> '
    + '<button id="ok">确定</button></p>');
  function show() { table('goods', rows, ['sku', 'name', 'apply_qty'], {'-': function (r) { r.apply_qty = Math.max(0, r.apply_qty - 1); show(); }, '+': function (r) { r.apply_qty++; show(); }}); }
  api('api/v6/shop/web/product/list/get', {parent_sku: query.code}, function (d) {
    $('product').textContent = query.code;
    rows = d.products.map(function (p) { return Object.assign(p, {apply_qty: 0}); });
    show();
  });
  // the colour and size the app's variant window had picked, with its pieces
  on('webviewGetBatchInputCallRegister', function (picked) {
    rows.forEach(function (r) { if (r.id === picked.product_id) r.apply_qty = picked.apply_qty; });
    show();
  });
  $('close').onclick = function () { call('webviewPageCloseCallHandler'); };
  $('ok').onclick = function () {
    call('webviewPostBatchInputCallHandler', {product_list: rows.filter(function (r) { return r.apply_qty > 0; }).map(function (r) {
      return Object.assign(cartItem(r, r.apply_qty), {product_id: r.id, product_code: r.sku, product_name: r.name, product_price: r.sale_price,
        product_uom_id: r.uom_id, parent_product_code: r.parent_sku, apply_qty: r.apply_qty});
    })});
  };
}
