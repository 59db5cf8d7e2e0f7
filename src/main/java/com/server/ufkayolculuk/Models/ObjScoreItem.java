/*
 * Serializable score-board row holding a user name, an integer score and an integer showType.
 * Nothing here gives showType a meaning or checks any value; the object only carries what callers
 * set.
 */
package com.server.ufkayolculuk.Models;

import java.io.Serializable;

public class ObjScoreItem implements Serializable {
    public String userName;
    public int userScore;
    public int showType;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getUserScore() {
        return userScore;
    }

    public void setUserScore(int userScore) {
        this.userScore = userScore;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }
}
