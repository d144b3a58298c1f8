package com.vivo.favorite.event
