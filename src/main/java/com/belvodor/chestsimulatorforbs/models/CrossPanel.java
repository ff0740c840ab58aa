/*
 * Carries ten string values through paired getters and setters, with no logic, validation or
 * conversion between them. Any field that has not been set reads as null, and each setter stores
 * whatever reference it is given, including null.
 */
package com.belvodor.chestsimulatorforbs.models;

public class CrossPanel {

    /**
     * The first four fields form the cross-promotion group: a package, an image, a title and a
     * description, all kept as plain strings.
     */
    private String crossPromotionPackage;
    private String crossPromotionImage;
    private String crossPromotionTitle;
    private String crossPromotionDescription;
    /**
     * Held as a String like every other field here, so a caller that needs a number or a boolean
     * must parse it and handle null itself.
     */
    private String activeAds;
    /**
     * The remaining fields are also raw strings; nothing in this class splits them into lists or
     * checks their format.
     */
    private String cards;
    private String cardsBW;
    private String activeMusic;
    private String brawlersFull;
    private String namesBrawlers;

    /**
     * Returns the stored reference unchanged, so it is null until the matching setter has run.
     */
    public String getCrossPromotionPackage() {
        return crossPromotionPackage;
    }

    public void setCrossPromotionPackage(String crossPromotionPackage) {
        this.crossPromotionPackage = crossPromotionPackage;
    }

    public String getCrossPromotionImage() {
        return crossPromotionImage;
    }

    public void setCrossPromotionImage(String crossPromotionImage) {
        this.crossPromotionImage = crossPromotionImage;
    }

    public String getCrossPromotionTitle() {
        return crossPromotionTitle;
    }

    public void setCrossPromotionTitle(String crossPromotionTitle) {
        this.crossPromotionTitle = crossPromotionTitle;
    }

    public String getCrossPromotionDescription() {
        return crossPromotionDescription;
    }

    public void setCrossPromotionDescription(String crossPromotionDescription) {
        this.crossPromotionDescription = crossPromotionDescription;
    }

    public String getActiveAds() {
        return activeAds;
    }

    public void setActiveAds(String activeAds) {
        this.activeAds = activeAds;
    }

    public String getCards() {
        return cards;
    }

    public void setCards(String cards) {
        this.cards = cards;
    }

    public String getCardsBW() {
        return cardsBW;
    }

    public void setCardsBW(String cardsBW) {
        this.cardsBW = cardsBW;
    }

    public String getActiveMusic() {
        return activeMusic;
    }

    public void setActiveMusic(String activeMusic) {
        this.activeMusic = activeMusic;
    }

    public String getBrawlersFull() {
        return brawlersFull;
    }

    public void setBrawlersFull(String brawlersFull) {
        this.brawlersFull = brawlersFull;
    }

    public String getNamesBrawlers() {
        return namesBrawlers;
    }

    public void setNamesBrawlers(String namesBrawlers) {
        this.namesBrawlers = namesBrawlers;
    }
}
