package com.torbetia.standin;

/** Endpoints of the backend stand-in for product detail, app settings and favourites. */
final class ProductDetail {

    private ProductDetail() {
    }

    static void register(Backend backend) {
    }
}
