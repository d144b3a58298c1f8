// The whole text of a web page. Its value is one string: GrabWholePageProcess takes off the quotes
// around it and appends it to the text of the page's native views.
(function () {
    return document.body ? document.body.innerText : '';
})();
