package com.vivo.favorite.collect.catcher.html.readability;

/** An image the article parser found: its network source, its score and what the page says of it. */
final class ArticleImageInfo {
    final String src;
    final int score;
    final String title;
    final int height;
    final int width;
    final String alt;
    final boolean nofollow;

    ArticleImageInfo(String src, int score, String title, int height, int width, String alt, boolean nofollow) {
        this.src = src;
        this.score = score;
        this.title = title;
        this.height = height;
        this.width = width;
        this.alt = alt;
        this.nofollow = nofollow;
    }
}
