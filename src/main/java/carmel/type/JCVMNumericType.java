/*
 * Base of the numeric JCVM types. Operations compute on int and the result type truncates: short
 * results to 16 bits, byte results to 8 bits; shift counts use their low 5 bits. Division by zero
 * throws java.lang.ArithmeticException, which the interpreter turns into the Carmel one.
 */
package carmel.type;

import carmel.value.NumericValue;
import carmel.value.ShortValue;
import carmel.value.Value;

public abstract class JCVMNumericType extends JCVMOperandType {

  public static final int GT = 0;
  public static final int LT = 1;
  public static final int LE = 3;
  public static final int GE = 4;

  public static final int ADD = 0;
  public static final int SUB = 1;
  public static final int MUL = 2;
  public static final int DIV = 3;
  public static final int REM = 4;
  public static final int AND = 5;
  public static final int OR = 6;
  public static final int XOR = 7;
  public static final int SHL = 8;
  public static final int SHR = 9;
  public static final int USHR = 10;
  public static final int CMP = 11;

  public static final int NEG = -1;
  public static final int TO = -2;
  public static final int TOB = -3;

  /**
   * Creates a value of this type from an int, truncating it to the size of this type.
   */
  protected abstract NumericValue createValue(int value);

  public NumericValue applyUnaryNumOp(final int op, final NumericValue x,
                                      final JCVMNumericType resultType)
  throws TypeException {
    switch (op) {
      case NEG:
        return createValue(-x.getValueAsInt());
      case TO:
      case TOB:
        return resultType.createValue(x.getValueAsInt());
      default:
        throw new TypeException("Invalid unary operator " + op);
    }
  }

  public NumericValue applyBinaryNumOp(final int op, final NumericValue x, final NumericValue y)
  throws TypeException {
    final int a = x.getValueAsInt();
    final int b = y.getValueAsInt();
    switch (op) {
      case ADD: return createValue(a + b);
      case SUB: return createValue(a - b);
      case MUL: return createValue(a * b);
      case DIV: return createValue(a / b);
      case REM: return createValue(a % b);
      case AND: return createValue(a & b);
      case OR: return createValue(a | b);
      case XOR: return createValue(a ^ b);
      case SHL: return createValue(a << (b & 31));
      case SHR: return createValue(a >> (b & 31));
      case USHR: return createValue(a >>> (b & 31));
      case CMP: return new ShortValue((short) Integer.compare(a, b));
      default:
        throw new TypeException("Invalid binary operator " + op);
    }
  }

  public boolean applyCondOp(final int condOp, final Value x, final Value y)
  throws TypeException {
    final int c = ((NumericValue) x).compareTo(y);
    switch (condOp) {
      case GT: return c > 0;
      case LT: return c < 0;
      case EQ: return c == 0;
      case LE: return c <= 0;
      case GE: return c >= 0;
      case NE: return c != 0;
      default:
        throw new TypeException("Invalid condition " + condOp);
    }
  }

}
