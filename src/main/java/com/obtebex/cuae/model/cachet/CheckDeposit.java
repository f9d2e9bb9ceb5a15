package com.obtebex.cuae.model.cachet;

/**
 * One check to deposit: the account's nickname, the amount in cents and the file names of the
 * front and back photos.
 */
public class CheckDeposit {

    private String nickName;
    private Long amountInCents;
    private String frontImage;
    private String backImage;

    public CheckDeposit(String nickName, Long amountInCents, String frontImage, String backImage) {
        setNickName(nickName);
        setAmountInCents(amountInCents);
        setFrontImage(frontImage);
        setBackImage(backImage);
    }

    public String getNickName() {
        return nickName;
    }

    private void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Long getAmountInCents() {
        return amountInCents;
    }

    private void setAmountInCents(Long amountInCents) {
        this.amountInCents = amountInCents;
    }

    public String getFrontImage() {
        return frontImage;
    }

    private void setFrontImage(String frontImage) {
        this.frontImage = frontImage;
    }

    public String getBackImage() {
        return backImage;
    }

    private void setBackImage(String backImage) {
        this.backImage = backImage;
    }
}
