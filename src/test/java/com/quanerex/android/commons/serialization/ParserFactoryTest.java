/*
 * Checks the default JsonParser from ParserFactory. Camel-case fields map to snake-case JSON
 * names, a kind property selects the Payment subtype, and fields marked Exclude are neither read
 * nor written. Untyped numbers keep their width, and the default time format writes dates as epoch
 * milliseconds. Payment, Card and Account are small fixtures for these checks.
 */
package com.quanerex.android.commons.serialization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import annotations.Exclude;
import annotations.SubTypes;
import annotations.TypeInfo;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.Test;

public class ParserFactoryTest {

    /**
     * kind picks the subtype by name; a name not listed falls back to Card, as the unknown-kind
     * check shows.
     */
    @TypeInfo(property = "kind", defaultImpl = Card.class)
    @SubTypes({@SubTypes.SubType(name = "card", value = Card.class),
        @SubTypes.SubType(name = "account", value = Account.class)})
    abstract static class Payment {
        long amountInCents;
        @Exclude String secret;
    }

    static final class Card extends Payment {
        String lastDigits;
    }

    static final class Account extends Payment {
        Date openedAt;
    }

    @Test
    public void readsAndWritesSubtypesBySnakeCasePropertyNames() {
        final JsonParser parser = ParserFactory.getDefault();

        // secret is present in the JSON but excluded, so it stays null after reading.
        final Payment card = parser.fromJson(
            "{\"kind\":\"card\",\"amount_in_cents\":150,\"last_digits\":\"4242\",\"secret\":\"x\"}", Payment.class);
        assertEquals("4242", ((Card) card).lastDigits);
        assertEquals(150, card.amountInCents);
        assertEquals(null, card.secret);
        assertTrue(parser.<Payment>fromJson("{\"kind\":\"unknown\"}", Payment.class) instanceof Card);

        final Account account = new Account();
        account.secret = "hidden";
        final String json = parser.toJson(account);
        // Writing adds kind with the subtype name even though Account has no such field; the JSON
        // is passed as the failure message.
        assertTrue(json, json.contains("\"kind\":\"account\""));
        assertFalse(json, json.contains("hidden"));
    }

    @Test
    public void untypedNumbersKeepTheirPrecision() {
        final Map<String, Object> map = ParserFactory.getDefault().fromJson(
            "{\"small\":42,\"big\":3000000000,\"ratio\":1.5,\"list\":[1]}", Object.class);
        // 42 fits in an int and comes back as Integer. 3000000000 exceeds Integer.MAX_VALUE
        // (2147483647), so it comes back as Long. 1.5 becomes a Double, and list items follow the
        // same rule.
        assertEquals(42, map.get("small"));
        assertEquals(3000000000L, map.get("big"));
        assertEquals(1.5, map.get("ratio"));
        assertEquals(1, ((List<?>) map.get("list")).get(0));
    }

    @Test
    public void theDefaultTimeFormatWritesEpochMilliseconds() {
        final Account account = new Account();
        account.openedAt = new Date(1000L);
        final JsonParser parser = ParserFactory.createWithFormat(TimeFormat.DEFAULT);
        assertTrue(parser.toJson(account).contains("\"opened_at\":1000"));
        // Reading goes through Payment.class with kind account, and 5 becomes a Date five
        // milliseconds after the epoch.
        assertEquals(new Date(5L), parser.<Account>fromJson("{\"kind\":\"account\",\"opened_at\":5}", Payment.class).openedAt);
    }
}
