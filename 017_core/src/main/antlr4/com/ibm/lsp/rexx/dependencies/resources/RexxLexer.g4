/*
 * Tokens of a REXX program, for the REXX language server (com.ibm.lsp.rexx.core.parser).
 * Keywords are matched without regard to case. Blanks, comments and continuation commas are
 * hidden; a line end or a semicolon ends a clause.
 */
lexer grammar RexxLexer;

options { caseInsensitive = true; }

// A compiler directive written as a comment, /*%INCLUDE member*/. Listed before COMMENT so that
// it wins when both match the same text.
INCLUDE_DIRECTIVE : '/*' [ \t]* '%include' NESTED_COMMENT_BODY '*/' ;

COMMENT      : NESTED_COMMENT -> channel(HIDDEN) ;
// A comma at the end of a line continues the clause on the next line.
CONTINUATION : ',' ([ \t\f] | NESTED_COMMENT)* NL -> channel(HIDDEN) ;
WS           : [ \t\f]+ -> channel(HIDDEN) ;
NEWLINE      : NL ;
SEMI         : ';' ;

// Keyword instructions.
ADDRESS   : 'address' ;
ARG       : 'arg' ;
CALL      : 'call' ;
DO        : 'do' ;
DROP      : 'drop' ;
ELSE      : 'else' ;
END       : 'end' ;
EXIT      : 'exit' ;
IF        : 'if' ;
INTERPRET : 'interpret' ;
ITERATE   : 'iterate' ;
LEAVE     : 'leave' ;
NOP       : 'nop' ;
NUMERIC   : 'numeric' ;
OPTIONS   : 'options' ;
OTHERWISE : 'otherwise' ;
PARSE     : 'parse' ;
PROCEDURE : 'procedure' ;
PULL      : 'pull' ;
PUSH      : 'push' ;
QUEUE     : 'queue' ;
RETURN    : 'return' ;
SAY       : 'say' ;
SELECT    : 'select' ;
SIGNAL    : 'signal' ;
THEN      : 'then' ;
TRACE     : 'trace' ;
UPPER     : 'upper' ;
WHEN      : 'when' ;

// Sub-keywords.
BY        : 'by' ;
DIGITS    : 'digits' ;
EXPOSE    : 'expose' ;
EXTERNAL  : 'external' ;
FOR       : 'for' ;
FOREVER   : 'forever' ;
FORM      : 'form' ;
FUZZ      : 'fuzz' ;
LINEIN    : 'linein' ;
NAME      : 'name' ;
OFF       : 'off' ;
ON        : 'on' ;
SOURCE    : 'source' ;
TO        : 'to' ;
UNTIL     : 'until' ;
VALUE     : 'value' ;
VAR       : 'var' ;
VERSION   : 'version' ;
WHILE     : 'while' ;
WITH      : 'with' ;

// Literal strings: 'it''s' or "say ""hi""", optionally a hexadecimal or binary string ('C1'x).
STRING : ( '\'' ( ~['\r\n] | '\'\'' )* '\'' | '"' ( ~["\r\n] | '""' )* '"' ) [xb]? ;

// Symbols. A variable symbol starts with a letter or one of !?_@#$ and may hold periods
// (stems and compound symbols: a. a.b.c). A constant symbol starts with a digit or a period.
VAR_SYMBOL   : [a-z!?_@#$] SYMBOL_CHAR* ;
CONST_SYMBOL : [0-9.] SYMBOL_CHAR*
             | ( [0-9]+ ( '.' [0-9]* )? | '.' [0-9]+ ) 'e' [+-] [0-9]+
             ;

// Operators.
CONCAT : '||' ;
XOR    : '&&' ;
AND    : '&' ;
OR     : '|' ;
EQ     : '=' ;
CMP    : '==' | '\\=' | '\u00AC=' | '/=' | '\\==' | '\u00AC==' | '/=='
       | '<>' | '><' | '>' | '<' | '>=' | '<=' | '\\<' | '\u00AC<' | '\\>' | '\u00AC>'
       | '>>' | '<<' | '>>=' | '<<=' | '\\>>' | '\u00AC>>' | '\\<<' | '\u00AC<<'
       ;
POW    : '**' ;
MUL    : '*' ;
DIV    : '/' ;
IDIV   : '%' ;
MOD    : '//' ;
PLUS   : '+' ;
MINUS  : '-' ;
NOT    : '\\' | '\u00AC' ;
LPAREN : '(' ;
RPAREN : ')' ;
COMMA  : ',' ;
COLON  : ':' ;

// Any other character goes to the parser, which reports it as a syntax error.
UNKNOWN : . ;

fragment NL                  : '\r'? '\n' | '\r' ;
fragment SYMBOL_CHAR         : [a-z0-9.!?_@#$] ;
fragment NESTED_COMMENT      : '/*' NESTED_COMMENT_BODY '*/' ;
fragment NESTED_COMMENT_BODY : ( NESTED_COMMENT | . )*? ;
