// The report pages of the stand-in's H5 package (after ../app.js): the sales of a period from the
// shop server, shown in figures and tables.
function sales(start, end, show) {
  api('api/2.0/analysis/sales', {start_time: start, end_time: end}, show);
}
function summary(r) {
  ['paid_amount', 'order_num', 'avg_amount', 'rma_num', 'discount_amount', 'post_fee', 'new_member'].forEach(function (k) {
    if ($(k)) $(k).textContent = r[k];
  });
}
