/*
 * Holds one player's name, price, type, detail url and image as the strings read from the JSON
 * response.
 */
package com.meltenex.vivoipl2018;

public class PlayerPojo {
    String name;
    String price;
    String type;
    String url;
    String img;

    public PlayerPojo(String name, String price, String type, String url,String img) {
        this.name = name;
        this.price = price;
        this.type = type;
        this.url = url;
        this.img=img;
    }
}
