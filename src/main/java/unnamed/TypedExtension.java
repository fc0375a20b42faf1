/*
 * Generic type with no members, parameterized by a ProtoRequest subtype and a value type.
 */
package unnamed;

public class TypedExtension <ContainingType extends ProtoRequest, Type> {
}
