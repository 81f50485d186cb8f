/*
 * A plain holder for one match; its fields stay package-visible strings with no parsing, so
 * callers show or compare them as read.
 */
package com.meltenex.vivoipl2018;

/**
 * Holds one match's fields as the raw strings read from JSON.
 */
public class MatchDetail {
    /**
     * active and matchwinner are kept as strings too, not as booleans.
     */
    String matchDate, matchTime, matchVenue, matchesTeam, forcasting, matchwinner, active;

    public MatchDetail(String matchDate, String matchTime, String matchVenue, String matchesTeam,
                       String forcasting, String matchwinner, String active) {
        this.matchDate = matchDate;
        this.matchTime = matchTime;
        this.matchVenue = matchVenue;
        this.matchesTeam = matchesTeam;
        this.forcasting = forcasting;
        this.matchwinner = matchwinner;
        this.active = active;
    }
}
