window.openVivoNightMode = function () {
    var style = document.getElementById('favorite-night-style');
    if (!style) {
        style = document.createElement('style');
        style.id = 'favorite-night-style';
        style.innerHTML = 'html { background-color: #121212 !important; filter: invert(0.9) hue-rotate(180deg); }'
            + ' img, video, picture, canvas, iframe { filter: invert(1) hue-rotate(180deg); }';
        (document.head || document.documentElement).appendChild(style);
    }
};
window.closeVivoNightMode = function () {
    var style = document.getElementById('favorite-night-style');
    if (style && style.parentNode) {
        style.parentNode.removeChild(style);
    }
};
