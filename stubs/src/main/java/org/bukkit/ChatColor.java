/*
 * Stand-in of the Paper server: chat colour and format codes, written as the section sign and a code.
 */
package org.bukkit;

public enum ChatColor {

    GOLD('6'), DARK_GRAY('8'), GRAY('7'), GREEN('a'), RED('c'), YELLOW('e'), WHITE('f'), STRIKETHROUGH('m');

    private static final String CODES = "0123456789abcdefklmnorx";

    private final char code;

    ChatColor(char code) {
        this.code = code;
    }

    @Override
    public String toString() {
        return "\u00a7" + code;
    }

    /**
     * Turns altChar followed by a colour or format code into the section sign and that code.
     */
    public static String translateAlternateColorCodes(char altChar, String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length - 1; i++) {
            char next = Character.toLowerCase(chars[i + 1]);
            if (chars[i] == altChar && CODES.indexOf(next) >= 0) {
                chars[i] = '\u00a7';
                chars[i + 1] = next;
            }
        }
        return new String(chars);
    }

    public static String stripColor(String text) {
        return text == null ? null : text.replaceAll("(?i)\u00a7[" + CODES + "]", "");
    }
}
