/*
 * Ignores the base name and returns a new random UUID.
 */
package bap.util.rule;

import java.util.UUID;

/**
 * 使用UUID命名
 */
public class UUIDRule implements IRule {
    @Override
    public String getName(String baseName) {
            return UUID.randomUUID().toString();
    }
}
