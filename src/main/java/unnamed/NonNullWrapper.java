package unnamed;

/**
 * Класс не позволяет создавать объекты null для обёрнутого объекта.
 *
 * @param <T> Тип объекта.
 *
 */
public class NonNullWrapper<T> {

    /**
     * Обернутый объект.
     */
    public final T value;

    /**
     * Обёртка объекта, кандидата на {@code null}.
     *
     * @param value Обернутый объект.
     */
    public NonNullWrapper(final T value) {
        // Checked at construction, so value can be read later without null checks.
        if (value == null) {
            throw new IllegalArgumentException("Wrapped Object can not be null.");
        }
        this.value = value;
    }
}
