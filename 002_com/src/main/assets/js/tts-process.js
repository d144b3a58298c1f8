// Reading aloud in a web page. Injected after the prefixes the plug-in builds: packageName,
// ttsAction (the TtsParameter as JSON) and the rules of TTSJavaScriptWhiteList (startDropParagraph,
// containDropBehind, supportPackageName, badCaseAttr, badCaseColor, paragraphFlagClass,
// paragraphFlagId; null, or left out where the package has no rules, so they are read from window).
// ttsAction.ttsAction: 1 gives the text to read as content, 2 scrolls by ttsScrollDistance,
// 3 clicks at ttsClickX, ttsClickY.
(function () {
    function list(value) {
        return Array.isArray(value) ? value : [];
    }
    function anyIn(name, test) {
        return list(window[name]).some(test);
    }
    var ratio = window.devicePixelRatio || 1;
    var action = window.ttsAction || {};
    if (action.ttsAction === 2) {
        window.scrollBy(0, action.ttsScrollDistance / ratio);
        return {content: ''};
    }
    if (action.ttsAction === 3) {
        var target = document.elementFromPoint(action.ttsClickX / ratio, action.ttsClickY / ratio);
        if (target) {
            target.click();
        }
        return {content: ''};
    }
    var packages = list(window.supportPackageName);
    if (packages.length > 0 && packages.indexOf(window.packageName) < 0) {
        return {content: ''};
    }
    var paragraphs = [];
    var nodes = document.querySelectorAll('p, h1, h2, h3, h4, h5, h6, li');
    for (var i = 0; i < nodes.length; i++) {
        var node = nodes[i];
        var text = (node.innerText || '').trim();
        if (!text) {
            continue;
        }
        if (anyIn('startDropParagraph', function (mark) { return text.indexOf(mark) === 0; })) {
            break;
        }
        if (anyIn('containDropBehind', function (mark) { return text.indexOf(mark) >= 0; })) {
            break;
        }
        if (anyIn('paragraphFlagClass', function (name) { return node.closest('.' + name); })
                || anyIn('paragraphFlagId', function (id) { return node.closest('#' + id); })
                || anyIn('badCaseAttr', function (attr) { return node.closest('[' + attr + ']'); })) {
            continue;
        }
        var color = window.getComputedStyle(node).color;
        if (anyIn('badCaseColor', function (hex) { return hexToRgb(hex) === color; })) {
            continue;
        }
        paragraphs.push(text);
    }
    return {content: paragraphs.join('\n')};

    function hexToRgb(hex) {
        var value = parseInt(String(hex).replace('#', ''), 16);
        return 'rgb(' + ((value >> 16) & 255) + ', ' + ((value >> 8) & 255) + ', ' + (value & 255) + ')';
    }
})();
