/*
 * Declares Realm-style get and set pairs for the stored counts of InteractionCounts, each
 * realmGet$ having one realmSet$ of the same type, twenty fields in all. Every count but
 * PRAYERDONE is a boxed Integer and so may be null; PRAYERDONE alone is a primitive long.
 */
package io.realm;

/**
 * Get and set pairs for each stored field of InteractionCounts, which the model implements on its own fields.
 */
public abstract interface InteractionCountsRealmProxyInterface
{
  /**
   * Returns a boxed Integer that may be null, so a caller unboxing it for arithmetic without a
   * check gets a NullPointerException; the same holds for every Integer getter here.
   */
  public abstract Integer realmGet$POLLOPTION1();

  public abstract Integer realmGet$POLLOPTION2();

  public abstract Integer realmGet$POLLOPTION3();

  public abstract Integer realmGet$POLLOPTION4();

  public abstract Integer realmGet$POLLOPTION5();

  /**
   * The only primitive count, so unlike its neighbours it can never return null and callers need
   * no null check.
   */
  public abstract long realmGet$PRAYERDONE();

  public abstract Integer realmGet$RSVPWAITLIST();

  public abstract Integer realmGet$VIEW();

  public abstract Integer realmGet$VIEWTOT();

  public abstract Integer realmGet$cOMMENT();

  public abstract Integer realmGet$cOMMENTTOT();

  public abstract Integer realmGet$lIKEOPTION1();

  public abstract Integer realmGet$lIKEOPTION2();

  public abstract Integer realmGet$lIKEOPTION3();

  public abstract Integer realmGet$lIKEOPTION4();

  public abstract Integer realmGet$lIKEOPTION5();

  public abstract Integer realmGet$lIKEOPTION6();

  public abstract Integer realmGet$rSVPMAYBE();

  public abstract Integer realmGet$rSVPNO();

  public abstract Integer realmGet$rSVPYES();

  public abstract void realmSet$POLLOPTION1(Integer value);

  public abstract void realmSet$POLLOPTION2(Integer value);

  public abstract void realmSet$POLLOPTION3(Integer value);

  public abstract void realmSet$POLLOPTION4(Integer value);

  public abstract void realmSet$POLLOPTION5(Integer value);

  /**
   * Takes a primitive long to match its getter, so handing it a null Integer fails on unboxing
   * before the call is made.
   */
  public abstract void realmSet$PRAYERDONE(long value);

  public abstract void realmSet$RSVPWAITLIST(Integer value);

  public abstract void realmSet$VIEW(Integer value);

  public abstract void realmSet$VIEWTOT(Integer value);

  public abstract void realmSet$cOMMENT(Integer value);

  public abstract void realmSet$cOMMENTTOT(Integer value);

  public abstract void realmSet$lIKEOPTION1(Integer value);

  public abstract void realmSet$lIKEOPTION2(Integer value);

  public abstract void realmSet$lIKEOPTION3(Integer value);

  public abstract void realmSet$lIKEOPTION4(Integer value);

  public abstract void realmSet$lIKEOPTION5(Integer value);

  public abstract void realmSet$lIKEOPTION6(Integer value);

  public abstract void realmSet$rSVPMAYBE(Integer value);

  public abstract void realmSet$rSVPNO(Integer value);

  public abstract void realmSet$rSVPYES(Integer value);
}
