/*
 * Builds a display name from given, middle and family name parts in the order held by the order
 * field, and writes it to a NamedContact through applyTo. The order starts as DEFAULT and is
 * changed by either setOrder overload.
 */
package com.britevex.contacts2.fields;

public class NameFormatter {
    NameOrder order = NameOrder.DEFAULT;

    private void appendPart(String namePart, StringBuilder buffer) {
        // Null or empty parts are skipped; each kept part gets a leading space, which the later
        // trim removes from the first one.
        if ((namePart != null) && (namePart.length() > 0)) {
            buffer.append(" ");
            buffer.append(namePart);
        }
    }

    public NameOrder getOrder() {
        return order;
    }

    public String formatName(String givenName, String middleName, String familyName, String nickname) {
        // DEFAULT returns the nickname unchanged, which may be null.
        if (order == NameOrder.DEFAULT) return nickname;

        StringBuilder buffer = new StringBuilder();
        if (order == NameOrder.GIVEN_MIDDLE_FAMILY) {
            appendPart(givenName, buffer);
            appendPart(middleName, buffer);
            appendPart(familyName, buffer);
        }
        if (order == NameOrder.FAMILY_GIVEN_MIDDLE) {
            appendPart(familyName, buffer);
            appendPart(givenName, buffer);
            appendPart(middleName, buffer);
        }

        // Example: given Ann, no middle, family Lee under GIVEN_MIDDLE_FAMILY builds " Ann Lee",
        // trimmed to "Ann Lee"; if every part is empty, a non-null nickname is returned instead,
        // else an empty string.
        String name = buffer.toString().trim();
        if ((name.length() == 0) && (nickname != null)) {
            return nickname;
        }
        return name;
    }

    public void setOrder(int formalPos) {
        switch (formalPos) {
            case 0:
                order = NameOrder.DEFAULT;
                break;
            case 1:
                order = NameOrder.GIVEN_MIDDLE_FAMILY;
                break;
            case 2:
                order = NameOrder.FAMILY_GIVEN_MIDDLE;
                break;
            // Positions other than 0, 1 and 2 leave the current order unchanged.
            default:
                break;
        }
    }

    public void applyTo(NamedContact contact) {
        if (contact == null) return;

        contact.setDisplayName(formatName(contact.getGivenName(), contact.getMiddleName(), contact.getFamilyName(), contact.getNickname()));
    }

    public void setOrder(String value) {
        // Enum.valueOf throws IllegalArgumentException for an unknown constant name and
        // NullPointerException for null.
        order = Enum.valueOf(NameOrder.class, value);
    }

    public enum NameOrder {
        DEFAULT,
        GIVEN_MIDDLE_FAMILY,
        FAMILY_GIVEN_MIDDLE
    }
}
