package com.vivo.favorite.ui.widget.preference
