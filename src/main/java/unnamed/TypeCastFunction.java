package unnamed;

public final class TypeCastFunction implements ValueMapper {
    public final DefaultExtractor delegate;

    public TypeCastFunction(DefaultExtractor keyBuilder) {
        this.delegate = keyBuilder;
    }

    public final Object apply(Object value) {
        return (ExtractedValue) value;
    }
}
