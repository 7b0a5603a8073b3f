// Shared by the pages: shows rows as a table, or says plainly that there is no data.
function rowsOf(data) {
  if (!data) return [];
  return data.rows || data.rtNumList || data.data || [];
}
function show(id, data, columns) {
  var rows = rowsOf(data), el = document.getElementById(id);
  if (!rows.length) { el.innerHTML = '<p class="none">暂无数据</p>'; return; }
  var html = '<table><tr>';
  for (var c = 0; c < columns.length; c++) html += '<th>' + columns[c][1] + '</th>';
  html += '</tr>';
  for (var r = 0; r < rows.length; r++) {
    html += '<tr>';
    for (var k = 0; k < columns.length; k++) {
      var v = rows[r][columns[k][0]];
      html += '<td>' + (v === undefined || v === null ? '' : v) + '</td>';
    }
    html += '</tr>';
  }
  el.innerHTML = html + '</table>';
}
function param(name) {
  var m = new RegExp('[?&]' + name + '=([^&]*)').exec(location.search);
  return m ? decodeURIComponent(m[1]) : '';
}
