// The handout page's functions, called by the handout views (BasePaper, DLPaperView) through
// "javascript:" URLs; the views' bridge is window.js.
var current = null;

function setContent(text) {
    if (text === undefined && window.js && js.getContent) {
        text = js.getContent();
    }
    if (text === undefined) {
        return;
    }
    var box = document.getElementById('content');
    box.innerHTML = unescape(text);
    var parts = box.querySelectorAll('[id]');
    for (var i = 0; i < parts.length; i++) {
        parts[i].onclick = function () {
            if (window.js && js.syncPlayer) {
                js.syncPlayer(this.id);
            }
        };
    }
    setPageMsg('');
}

function setDIV(id) {
    if (current) {
        current.className = current.className.replace(' now', '');
    }
    current = document.getElementById(id);
    if (current) {
        current.className += ' now';
        current.scrollIntoView();
    }
}

function setPageMsg(msg) {
    document.getElementById('msg').innerHTML = msg;
}

function showLoading() {
    setPageMsg('讲义加载中…');
}

function setBackgroundColor(color) {
    document.body.style.backgroundColor = color;
}

function setTextColor(color) {
    document.body.style.color = color;
}

function setStyleDay() {
    setBackgroundColor('#FFFFFF');
    setTextColor('#333333');
}

function setStyleNight() {
    setBackgroundColor('#222222');
    setTextColor('#CCCCCC');
}
