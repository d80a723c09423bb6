// 页面与应用之间的调用：应用通过 window.telleto 提供接口，并回调这里的 on* 函数
function callNative(name, data) {
  if (window.telleto && window.telleto[name]) {
    window.telleto[name](JSON.stringify(data));
  }
}
function playSound(data) { callNative('playSound', data); }
function addScb(data) { callNative('addScb', data); }
function searchText(data) { callNative('searchText', data); }
function playStroke(data) { callNative('popupPlayStroke', data); }
function setScbState(on) {
  var el = document.getElementById('scb');
  if (el) {
    el.className = on ? 'scb on' : 'scb';
    el.innerHTML = on ? '&#9733;' : '&#9734;';
  }
}
function onScbSuccess(params) { setScbState(params && params.in_scb === '1'); }
function onRefreshFavorite(params) { setScbState(params && params.isFavorite === '1'); }
function onStartPlaySound() {}
function onEndPlaySound() {}
function popupDictCallback() {}
document.addEventListener('DOMContentLoaded', function () {
  var size = document.body.getAttribute('data-text-size');
  if (size) { document.body.style.fontSize = size + 'px'; }
  if (window.wordJson && wordJson._json && window.telleto && window.telleto.refreshFavorite) {
    var uwid = wordJson._json.uwid;
    if (uwid) { telleto.refreshFavorite(JSON.stringify({ uwid: uwid })); }
  }
});
