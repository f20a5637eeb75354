/*
 * Serializable data for one watchlist row. It holds the instrument identity and display fields set
 * from static data, plus change values and ask/bid prices overwritten from quotes. equals and
 * hashCode compare every field except the two prices, so an item's equality changes whenever its
 * change values are updated.
 */
package com.dalvino.cfd.android.ui.watchlist;

import com.dalvino.cfd.android.util.Utils;

import java.io.Serializable;

public class WatchlistItem implements Serializable {
  private static final long serialVersionUID = 7526472295622776147L;

  private String instrumentID;

  private String name;

  private String currency;

  private String regionID;

  /**
   * Percentage change taken from the quote; null until the first quote arrives.
   */
  private Double perfProzentual;

  private Double perfNominal;

  /**
   * Set from the quote's first ASK price by the adapter; null until a quote with quote data
   * arrives.
   */
  private Double briefKurs;

  /**
   * Set from the quote's first BID price by the adapter; null until a quote with quote data
   * arrives.
   */
  private Double geldKurs;

  /**
   * Decimal places used to format the nominal change and both prices; it stays 0 until the adapter
   * sets it.
   */
  private int instrumentPxDecPls;


  public String getInstrumentID() {
    return instrumentID;
  }

  public void setInstrumentID(String instrumentID) {
    this.instrumentID = instrumentID;
  }

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public String getCurrency() {
    return currency;
  }

  public void setCurrency(String currency) {
    this.currency = currency;
  }

  public String getRegionID() {
    return regionID;
  }

  public void setRegionID(String regionID) {
    this.regionID = regionID;
  }


  public Double getPerfProzentual() {
    return perfProzentual;
  }

  public void setPerfProzentual(Double perfProzentual) {
    this.perfProzentual = perfProzentual;
  }

  public Double getPerfNominal() {
    return perfNominal;
  }

  public void setPerfNominal(Double perfNominal) {
    this.perfNominal = perfNominal;
  }

  /**
   * @return the perfNegative
   */
  public boolean isPerfNegative() {
    // The sign comes from the nominal change only, so both change texts in the row view get the
    // same colour.
    return Utils.isNegative(getPerfNominal());
  }

  public Double getGeldKurs() {
    return geldKurs;
  }

  public void setGeldKurs(Double geldKurs) {
    this.geldKurs = geldKurs;
  }

  public Double getBriefKurs() {
    return briefKurs;
  }

  public void setBriefKurs(Double briefKurs) {
    this.briefKurs = briefKurs;
  }

  public int getInstrumentPxDecPls() {
    return instrumentPxDecPls;
  }

  public void setInstrumentPxDecPls(int instrumentPxDecPls) {
    this.instrumentPxDecPls = instrumentPxDecPls;
  }

  /**
   * A 31-multiplier hash over the same seven fields that equals compares, so equal items hash
   * equally; briefKurs and geldKurs are in neither.
   */
  @Override
  public int hashCode() {
    final int prime = 31;
    int result = 1;
    result = prime * result + (currency == null ? 0 : currency.hashCode());
    result = prime * result + (instrumentID == null ? 0 : instrumentID.hashCode());
    result = prime * result + instrumentPxDecPls;
    result = prime * result + (name == null ? 0 : name.hashCode());
    result = prime * result + (perfNominal == null ? 0 : perfNominal.hashCode());
    result = prime * result + (perfProzentual == null ? 0 : perfProzentual.hashCode());
    result = prime * result + (regionID == null ? 0 : regionID.hashCode());
    return result;
  }

  /**
   * The exact-class check rejects subclasses. Fields are compared null-safely, and once
   * instrumentPxDecPls differs, name, the change values and regionID are not examined.
   */
  @Override
  public boolean equals(Object obj) {
    boolean equal = true;
    if (this == obj) {
      ;
    } else if (obj == null) {
      equal = false;
    } else if (getClass() != obj.getClass()) {
      equal = false;
    } else {
      final WatchlistItem other = (WatchlistItem) obj;
      if (currency == null) {
        if (other.currency != null) {
          return false;
        }
      } else if (!currency.equals(other.currency)) {
        return false;
      }
      if (instrumentID == null) {
        if (other.instrumentID != null) {
          return false;
        }
      } else if (!instrumentID.equals(other.instrumentID)) {
        return false;
      }
      if (instrumentPxDecPls != other.instrumentPxDecPls) {
        equal = false;
      } else {
        if (name == null) {
          if (other.name != null) {
            return false;
          }
        } else if (!name.equals(other.name)) {
          return false;
        }
        if (perfNominal == null) {
          if (other.perfNominal != null) {
            return false;
          }
        } else if (!perfNominal.equals(other.perfNominal)) {
          return false;
        }
        if (perfProzentual == null) {
          if (other.perfProzentual != null) {
            return false;
          }
        } else if (!perfProzentual.equals(other.perfProzentual)) {
          return false;
        }
        if (regionID == null) {
          if (other.regionID != null) {
            equal = false;
          }
        } else if (!regionID.equals(other.regionID)) {
          equal = false;
        }
      }
    }
    return equal;
  }

}
