/*
 * Token kind numbers and lexical state numbers for the parser, plus a printable image for each
 * kind. Each kind constant is an index into tokenImage, so tokenImage[k] gives the text used to
 * describe kind k in messages. Kinds 1 to 8 and 12 have no named constant. They cover whitespace
 * and the comment openers, and tokenImage still reserves a slot for each one so that the indices
 * stay aligned.
 */
package carmel.parser;

/**
 * Token literal values.
 */
public interface ParserConstants {

	/**
	 * Kind 0 marks end of input and matches tokenImage[0], "<EOF>".
	 */
	int EOF = 0;
	int SINGLE_LINE_COMMENT = 9;
	int FORMAL_COMMENT = 10;
	int MULTI_LINE_COMMENT = 11;
	int ABSTRACT = 13;
	int BOOLEAN = 14;
	int BYTE = 15;
	int CLASS = 16;
	int EXTENDS = 17;
	int FALSE = 18;
	int FINAL = 19;
	int IMPLEMENTS = 20;
	int IMPORT = 21;
	int INT = 22;
	int INTERFACE = 23;
	int NATIVE = 24;
	int PACKAGE = 25;
	int PRIVATE = 26;
	int PROTECTED = 27;
	int PUBLIC = 28;
	int SHORT = 29;
	int STATIC = 30;
	int SUPER = 31;
	int THROWS = 32;
	int TRUE = 33;
	int VOID = 34;
	int WHILE = 35;
	int GOTO = 36;
	int NULL = 37;
	int INIT = 38;
	int NOP = 39;
	int PUSH = 40;
	int POP = 41;
	int DUP = 42;
	int SWAP = 43;
	int NUMOP = 44;
	int LOAD = 45;
	int STORE = 46;
	int INC = 47;
	int IF = 48;
	int LOOKUPSWITCH = 49;
	int TABLESWITCH = 50;
	/**
	 * Named _DEFAULT because the name DEFAULT is already used for the lexical state declared
	 * below, and one interface cannot hold both.
	 */
	int _DEFAULT = 51;
	int NEW = 52;
	int CHECKCAST = 53;
	int INSTANCEOF = 54;
	int GETSTATIC = 55;
	int PUTSTATIC = 56;
	int GETFIELD = 57;
	int PUTFIELD = 58;
	int THIS = 59;
	int INVOKEDEFINITE = 60;
	int INVOKEINTERFACE = 61;
	int INVOKEVIRTUAL = 62;
	int RETURN = 63;
	int ARRAYLENGTH = 64;
	int ARRAYLOAD = 65;
	int ARRAYSTORE = 66;
	int THROW = 67;
	int JSR = 68;
	int RET = 69;
	int R = 70;
	int B = 71;
	int S = 72;
	int I = 73;
	int GT = 74;
	int LT = 75;
	int EQ = 76;
	int LE = 77;
	int GE = 78;
	int NE = 79;
	int NEG = 80;
	int ADD = 81;
	int SUB = 82;
	int MUL = 83;
	int DIV = 84;
	int REM = 85;
	int AND = 86;
	int OR = 87;
	int XOR = 88;
	int SHL = 89;
	int SHR = 90;
	int USHR = 91;
	int TO = 92;
	int TOB = 93;
	int CMP = 94;
	/**
	 * From here up to DIGIT the kinds are pattern tokens, whose images are shown in angle brackets
	 * rather than as quoted literal text.
	 */
	int DECIMAL_NUMERAL = 95;
	int HEX_LITERAL = 96;
	int OCTAL_LITERAL = 97;
	int IDENTIFIER = 98;
	int LETTER = 99;
	int DIGIT = 100;
	/**
	 * For example, SEMICOLON is 101, and tokenImage[101] is the quoted ";".
	 */
	int SEMICOLON = 101;
	int LPAREN = 102;
	int RPAREN = 103;
	int LBRACE = 104;
	int RBRACE = 105;
	int LBRACKET = 106;
	int RBRACKET = 107;
	int COMMA = 108;
	int DOT = 109;
	int COLON = 110;
	int RIGHTARROW = 111;
	int MINUS = 112;
	int STAR = 113;
	int ASSIGN = 114;

	/**
	 * Lexical state numbers are separate from token kinds, so DEFAULT sharing the value 0 with EOF
	 * does not clash.
	 */
	int DEFAULT = 0;
	/**
	 * States 1 to 3 are the states the lexer is in while inside each kind of comment.
	 */
	int IN_SINGLE_LINE_COMMENT = 1;
	int IN_FORMAL_COMMENT = 2;
	int IN_MULTI_LINE_COMMENT = 3;

	String[] tokenImage = {
			"<EOF>",
			"\" \"",
			"\"\\t\"",
			"\"\\n\"",
			"\"\\r\"",
			"\"\\f\"",
			"\"//\"",
			"<token of kind 7>",
			"\"/*\"",
			"<SINGLE_LINE_COMMENT>",
			"\"*/\"",
			"\"*/\"",
			"<token of kind 12>",
			"\"abstract\"",
			"\"boolean\"",
			"\"byte\"",
			"\"class\"",
			"\"extends\"",
			"\"false\"",
			"\"final\"",
			"\"implements\"",
			"\"import\"",
			"\"int\"",
			"\"interface\"",
			"\"native\"",
			"\"package\"",
			"\"private\"",
			"\"protected\"",
			"\"public\"",
			"\"short\"",
			"\"static\"",
			"\"super\"",
			"\"throws\"",
			"\"true\"",
			"\"void\"",
			"\"while\"",
			"\"goto\"",
			"\"null\"",
			"\"<init>\"",
			"\"nop\"",
			"\"push\"",
			"\"pop\"",
			"\"dup\"",
			"\"swap\"",
			"\"numop\"",
			"\"load\"",
			"\"store\"",
			"\"inc\"",
			"\"if\"",
			"\"lookupswitch\"",
			"\"tableswitch\"",
			"\"default\"",
			"\"new\"",
			"\"checkcast\"",
			"\"instanceof\"",
			"\"getstatic\"",
			"\"putstatic\"",
			"\"getfield\"",
			"\"putfield\"",
			"\"this\"",
			"\"invokedefinite\"",
			"\"invokeinterface\"",
			"\"invokevirtual\"",
			"\"return\"",
			"\"arraylength\"",
			"\"arrayload\"",
			"\"arraystore\"",
			"\"throw\"",
			"\"jsr\"",
			"\"ret\"",
			"\"r\"",
			"\"b\"",
			"\"s\"",
			"\"i\"",
			"\"gt\"",
			"\"lt\"",
			"\"eq\"",
			"\"le\"",
			"\"ge\"",
			"\"ne\"",
			"\"neg\"",
			"\"add\"",
			"\"sub\"",
			"\"mul\"",
			"\"div\"",
			"\"rem\"",
			"\"and\"",
			"\"or\"",
			"\"xor\"",
			"\"shl\"",
			"\"shr\"",
			"\"ushr\"",
			"\"to\"",
			"\"tob\"",
			"\"cmp\"",
			"<DECIMAL_NUMERAL>",
			"<HEX_LITERAL>",
			"<OCTAL_LITERAL>",
			"<IDENTIFIER>",
			"<LETTER>",
			"<DIGIT>",
			"\";\"",
			"\"(\"",
			"\")\"",
			"\"{\"",
			"\"}\"",
			"\"[\"",
			"\"]\"",
			"\",\"",
			"\".\"",
			"\":\"",
			"\"=>\"",
			"\"-\"",
			"\"*\"",
			"\"=\""
	};
}
