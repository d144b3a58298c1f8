// Text at the press point of a web page. Injected after the prefixes the plug-in builds
// (pressX, pressY, offsetX, offsetY: screen pixels; packageName). Its value carries the keys
// GrabPointContentProcess reads: title, content and content_rect (as the native path gives it: the JSON text
// {"left":..,"top":..,"right":..,"bottom":..}, screen pixels).
(function () {
    var ratio = window.devicePixelRatio || 1;
    var result = {title: document.title, content: '', content_rect: ''};
    if (typeof pressX === 'undefined' || typeof pressY === 'undefined') {
        return result;
    }
    var x = (pressX - offsetX) / ratio;
    var y = (pressY - offsetY) / ratio;
    var element = document.elementFromPoint(x, y);
    while (element && element !== document.body && !(element.innerText || '').trim()) {
        element = element.parentElement;
    }
    if (!element || element === document.body) {
        return result;
    }
    var rect = element.getBoundingClientRect();
    result.content = element.innerText.trim();
    var edges = [rect.left, rect.top, rect.right, rect.bottom].map(function (value, index) {
        return Math.round(value * ratio + (index % 2 === 0 ? offsetX : offsetY));
    });
    result.content_rect = JSON.stringify({left: edges[0], top: edges[1], right: edges[2], bottom: edges[3]});
    return result;
})();
