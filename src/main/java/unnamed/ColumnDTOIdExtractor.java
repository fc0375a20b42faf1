package unnamed;

import com.veldefen.core.config.user.ColumnDTO;

/**
 * Keys a column by the server's field id.
 */
public final class ColumnDTOIdExtractor {

    public static final Converter<ColumnDTO, Short> DEFAULT = new Converter<ColumnDTO, Short>() {
        @Override
        public Short convert(ColumnDTO column) {
            return column.getProviderFieldId();
        }
    };

    private ColumnDTOIdExtractor() {
    }
}
