// Title and address of a web page, injected after the packageName prefix. Its value carries the keys
// the favorite app reads from a web view grab: title and url.
(function () {
    return {title: document.title, url: window.location.href};
})();
